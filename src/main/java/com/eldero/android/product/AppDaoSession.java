/*
 * Builds the ten DAOs the app uses, one per bean class, and hands them out. Each DAO is built over
 * the Database given to the constructor. For each DAO class the constructor takes that class's
 * DaoConfig from the map, clones it and sets up its identity scope with the requested type. It
 * then builds the DAO with this session and registers the DAO against its entity class in the
 * greenDAO base session. The getters only return DAOs that were built during construction; nothing
 * is created later.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.MineServiceEntity;
import com.eldero.android.product.component.search.SearchHistoryBean;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session: one DAO per cached bean, all over the one database AppDaoMaster opened.
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * Every field is final and is set exactly once in the constructor; each getter below returns
     * one of them unchanged.
     */
    private final ResourceBeanDao resourceBeanDao;
    private final InfoBeanDao infoBeanDao;
    private final LightAppBeanDao lightAppBeanDao;
    private final ChannelBeanDao channelBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final MySubscribeBeanDao mySubscribeBeanDao;
    private final SubscribeClassifyBeanDao subscribeClassifyBeanDao;
    private final SubscribeInfoBeanDao subscribeInfoBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final MineServiceEntityDao mineServiceEntityDao;

    /**
     * The map must hold an entry for every one of the ten DAO classes, because config calls
     * map.get(...).clone() and a missing entry throws a NullPointerException. registerDao lets the
     * base session route calls keyed by entity class to the matching DAO, so for example inserting
     * a ChannelBean through the session goes to channelBeanDao.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // super(db) must run first, because every DAO built below is handed this session and works
        // over the same db.
        super(db);
        resourceBeanDao = new ResourceBeanDao(config(daoConfigMap, ResourceBeanDao.class, type), this);
        registerDao(ResourceBean.class, resourceBeanDao);
        infoBeanDao = new InfoBeanDao(config(daoConfigMap, InfoBeanDao.class, type), this);
        registerDao(InfoBean.class, infoBeanDao);
        lightAppBeanDao = new LightAppBeanDao(config(daoConfigMap, LightAppBeanDao.class, type), this);
        registerDao(LightAppBean.class, lightAppBeanDao);
        channelBeanDao = new ChannelBeanDao(config(daoConfigMap, ChannelBeanDao.class, type), this);
        registerDao(ChannelBean.class, channelBeanDao);
        userInfoBeanDao = new UserInfoBeanDao(config(daoConfigMap, UserInfoBeanDao.class, type), this);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        mySubscribeBeanDao = new MySubscribeBeanDao(config(daoConfigMap, MySubscribeBeanDao.class, type), this);
        registerDao(MySubscribeBean.class, mySubscribeBeanDao);
        subscribeClassifyBeanDao = new SubscribeClassifyBeanDao(config(daoConfigMap, SubscribeClassifyBeanDao.class, type), this);
        registerDao(SubscribeClassifyBean.class, subscribeClassifyBeanDao);
        subscribeInfoBeanDao = new SubscribeInfoBeanDao(config(daoConfigMap, SubscribeInfoBeanDao.class, type), this);
        registerDao(SubscribeInfoBean.class, subscribeInfoBeanDao);
        searchHistoryBeanDao = new SearchHistoryBeanDao(config(daoConfigMap, SearchHistoryBeanDao.class, type), this);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        mineServiceEntityDao = new MineServiceEntityDao(config(daoConfigMap, MineServiceEntityDao.class, type), this);
        registerDao(MineServiceEntity.class, mineServiceEntityDao);
    }

    /**
     * Clones the map's config so the shared template is left untouched. initIdentityScope then
     * gives the copy an identity scope of the given type, so two sessions built from the same map
     * do not share cached entities.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    public ResourceBeanDao getResourceBeanDao() {
        return resourceBeanDao;
    }

    public InfoBeanDao getInfoBeanDao() {
        return infoBeanDao;
    }

    public LightAppBeanDao getLightAppBeanDao() {
        return lightAppBeanDao;
    }

    public ChannelBeanDao getChannelBeanDao() {
        return channelBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public MySubscribeBeanDao getMySubscribeBeanDao() {
        return mySubscribeBeanDao;
    }

    public SubscribeClassifyBeanDao getSubscribeClassifyBeanDao() {
        return subscribeClassifyBeanDao;
    }

    public SubscribeInfoBeanDao getSubscribeInfoBeanDao() {
        return subscribeInfoBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public MineServiceEntityDao getMineServiceEntityDao() {
        return mineServiceEntityDao;
    }
}
