/*
 * Describes SUBSCRIBE_INFO_BEAN as six SubscribeInfoBean properties with a String key, and passes
 * them up to AppBeanDao with the entity class.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIBE_INFO_BEAN".
 */
public class SubscribeInfoBeanDao extends AppBeanDao<SubscribeInfoBean, String> {

    public static final String TABLENAME = "SUBSCRIBE_INFO_BEAN";

    /**
     * Indices run 0 to 5, and every property is a String. Because Time is text here, ordering on
     * it compares strings, not numbers.
     */
    public static class Properties {
        public final static Property Id = p(0, String.class, "id");
        public final static Property Subscribeid = p(1, String.class, "subscribeid");
        public final static Property Title = p(2, String.class, "title");
        public final static Property Imgurl = p(3, String.class, "imgurl");
        public final static Property Time = p(4, String.class, "time");
        public final static Property Url = p(5, String.class, "url");
    }

    public SubscribeInfoBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, SubscribeInfoBean.class);
    }
}
