/*
 * Describes SUBSCRIBE_CLASSIFY_BEAN as three SubscribeClassifyBean properties with a String key,
 * and passes them to AppBeanDao.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUBSCRIBE_CLASSIFY_BEAN".
 */
public class SubscribeClassifyBeanDao extends AppBeanDao<SubscribeClassifyBean, String> {

    public static final String TABLENAME = "SUBSCRIBE_CLASSIFY_BEAN";

    /**
     * Indices run 0 to 2. Sort is a primitive int column, so it always holds a value, while Id and
     * Name are Strings.
     */
    public static class Properties {
        public final static Property Id = p(0, String.class, "id");
        public final static Property Name = p(1, String.class, "name");
        public final static Property Sort = p(2, int.class, "sort");
    }

    public SubscribeClassifyBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, SubscribeClassifyBean.class);
    }
}
