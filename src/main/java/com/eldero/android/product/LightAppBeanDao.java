/*
 * Describes LIGHT_APP_BEAN as twelve LightAppBean properties keyed by a Long, and passes them up
 * to AppBeanDao with the entity class.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.lightapp.LightAppBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIGHT_APP_BEAN".
 */
public class LightAppBeanDao extends AppBeanDao<LightAppBean, Long> {

    public static final String TABLENAME = "LIGHT_APP_BEAN";

    /**
     * Indices run 0 to 11 in order. Apart from the Long Id, every column is a String, including
     * Isopen, Isshowtopview and CollectionTime.
     */
    public static class Properties {
        public final static Property Id = p(0, Long.class, "id");
        public final static Property Appid = p(1, String.class, "appid");
        public final static Property Resourceid = p(2, String.class, "resourceid");
        public final static Property Appname = p(3, String.class, "appname");
        public final static Property Url = p(4, String.class, "url");
        public final static Property Iconpath = p(5, String.class, "iconpath");
        public final static Property Isopen = p(6, String.class, "isopen");
        public final static Property Isshowtopview = p(7, String.class, "isshowtopview");
        public final static Property Hudongtype = p(8, String.class, "hudongtype");
        public final static Property Lightapptype = p(9, String.class, "lightapptype");
        public final static Property CollectionTime = p(10, String.class, "collectionTime");
        public final static Property Mark = p(11, String.class, "mark");
    }

    public LightAppBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, LightAppBean.class);
    }
}
