/*
 * Process-wide holder for the greenDAO session over "jmportal.db", plus lazily created BaseDao
 * wrappers, one per entity type. init must run before any wrapper's getDao is used, because each
 * wrapper reads the daoSession field at call time and does not capture it when created. The
 * wrappers are cached in static fields, so the whole process shares one set, and that set follows
 * a session replaced by a later init.
 */
package com.eldero.android.product.common;

import android.content.Context;

import com.eldero.android.complat.db.BaseDao;
import com.eldero.android.product.AppDaoMaster;
import com.eldero.android.product.AppDaoSession;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.search.SearchHistoryBean;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;

public class DbManager {

    private AppDaoMaster daoMaster;
    private AppDaoSession daoSession;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DbManager instance;
    private AppDaoMaster.AppOpenHelper devOpenHelper;

    /**
     * Static caches for the wrappers: each getter builds its wrapper on the first call and returns
     * the same object afterwards.
     */
    private static BaseDao<LightAppBean, Long> lightAppDao;
    private static BaseDao<InfoBean, Long> infoDao;
    private static BaseDao<ChannelBean, String> channelDao;
    private static BaseDao<MySubscribeBean, String> mySubscribeDao;
    private static BaseDao<SubscribeClassifyBean, String> subscribeClassifyDao;
    private static BaseDao<SearchHistoryBean, Long> searchHistoryDao;
    private static BaseDao<SubscribeInfoBean, String> subscribeInfoDao;
    private static BaseDao<UserInfoBean, String> userInfoDao;
    private static BaseDao<ResourceBean, Long> resourceDao;

    private DbManager() {
    }

    //单例保证全局只有一个会话对象
    public static DbManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    //初始化数据库会话
    public void init(Context context) {
        // getWritableDatabase opens the database on the calling thread, creating the file on first
        // use.
        devOpenHelper = new AppDaoMaster.AppOpenHelper(
                context, "jmportal.db", null);
        daoMaster = new AppDaoMaster(devOpenHelper.getWritableDatabase());
        // A new session replaces any earlier one, and the cached wrappers use it on their next
        // getDao call.
        daoSession = daoMaster.newSession();
    }

    /**
     * Every getter follows this pattern: an anonymous BaseDao whose getDao returns the session's
     * generated DAO for the entity, with the key type (Long or String) matching the entity's id.
     */
    public BaseDao<ResourceBean, Long> getResourceDao() {
        if (resourceDao == null) {
            resourceDao = new BaseDao<ResourceBean, Long>() {


                @Override
                public AbstractDao<ResourceBean, Long> getDao() {
                    // Evaluated on each call; before init daoSession is null and this throws
                    // NullPointerException.
                    return daoSession.getResourceBeanDao();
                }
            };
        }
        return resourceDao;
    }


    public BaseDao<UserInfoBean, String> getUserInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new BaseDao<UserInfoBean, String>() {

                @Override
                public AbstractDao<UserInfoBean, String> getDao() {
                    return daoSession.getUserInfoBeanDao();
                }
            };
        }
        return userInfoDao;
    }


    public BaseDao<SubscribeInfoBean, String> getSubscribeInfoDao() {
        if (subscribeInfoDao == null) {
            subscribeInfoDao = new BaseDao<SubscribeInfoBean, String>() {

                @Override
                public AbstractDao<SubscribeInfoBean, String> getDao() {
                    return daoSession.getSubscribeInfoBeanDao();
                }
            };
        }
        return subscribeInfoDao;
    }


    public BaseDao<SearchHistoryBean, Long> getSearchHistoryDao() {
        if (searchHistoryDao == null) {
            searchHistoryDao = new BaseDao<SearchHistoryBean, Long>() {

                @Override
                public AbstractDao<SearchHistoryBean, Long> getDao() {
                    return daoSession.getSearchHistoryBeanDao();
                }
            };
        }
        return searchHistoryDao;
    }

    public BaseDao<LightAppBean, Long> getLightAppDao() {
        if (lightAppDao == null) {
            lightAppDao = new BaseDao<LightAppBean, Long>() {

                @Override
                public AbstractDao<LightAppBean, Long> getDao() {
                    return daoSession.getLightAppBeanDao();
                }
            };
        }
        return lightAppDao;
    }

    public BaseDao<InfoBean, Long> getInfoDao() {
        if (infoDao == null) {
            infoDao = new BaseDao<InfoBean, Long>() {

                @Override
                public AbstractDao<InfoBean, Long> getDao() {
                    return daoSession.getInfoBeanDao();
                }
            };
        }
        return infoDao;
    }

    public BaseDao<ChannelBean, String> getChannelDao() {
        if (channelDao == null) {
            channelDao = new BaseDao<ChannelBean, String>() {

                @Override
                public AbstractDao<ChannelBean, String> getDao() {
                    return daoSession.getChannelBeanDao();
                }
            };
        }
        return channelDao;
    }

    public BaseDao<MySubscribeBean, String> getMySubscribeDao() {
        if (mySubscribeDao == null) {
            mySubscribeDao = new BaseDao<MySubscribeBean, String>() {

                @Override
                public AbstractDao<MySubscribeBean, String> getDao() {
                    return daoSession.getMySubscribeBeanDao();
                }
            };
        }
        return mySubscribeDao;
    }

    public BaseDao<SubscribeClassifyBean, String> getSubscribeClassifyDao() {
        if (subscribeClassifyDao == null) {
            subscribeClassifyDao = new BaseDao<SubscribeClassifyBean, String>() {

                @Override
                public AbstractDao<SubscribeClassifyBean, String> getDao() {
                    return daoSession.getSubscribeClassifyBeanDao();
                }
            };
        }
        return subscribeClassifyDao;
    }
}
