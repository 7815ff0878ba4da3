/*
 * Describes MY_SUBSCRIBE_BEAN as five MySubscribeBean properties with a String key, and passes
 * them up to AppBeanDao.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_SUBSCRIBE_BEAN".
 */
public class MySubscribeBeanDao extends AppBeanDao<MySubscribeBean, String> {

    public static final String TABLENAME = "MY_SUBSCRIBE_BEAN";

    /**
     * Indices run 0 to 4. Sort is the only int column; the rest, Id included, are Strings.
     */
    public static class Properties {
        public final static Property Id = p(0, String.class, "id");
        public final static Property Name = p(1, String.class, "name");
        public final static Property Imgurl = p(2, String.class, "imgurl");
        public final static Property Classifyid = p(3, String.class, "classifyid");
        public final static Property Sort = p(4, int.class, "sort");
    }

    public MySubscribeBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, MySubscribeBean.class);
    }
}
