/*
 * Declares the CHANNEL_BEAN table name and the thirteen column properties of ChannelBean, keyed by
 * a String. It passes its config and session up to AppBeanDao together with the entity class.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.channel.ChannelBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_BEAN".
 */
public class ChannelBeanDao extends AppBeanDao<ChannelBean, String> {

    public static final String TABLENAME = "CHANNEL_BEAN";

    /**
     * Indices run 0 to 12 in declaration order with no gaps. Id at index 0 is a String; Orderid is
     * the only int column.
     */
    public static class Properties {
        public final static Property Id = p(0, String.class, "id");
        public final static Property Name = p(1, String.class, "name");
        public final static Property Type = p(2, String.class, "type");
        public final static Property Issearch = p(3, String.class, "issearch");
        public final static Property Channeltype = p(4, String.class, "channeltype");
        public final static Property Coltype = p(5, String.class, "coltype");
        public final static Property Commontype = p(6, String.class, "commontype");
        public final static Property Bannerid = p(7, String.class, "bannerid");
        public final static Property Inventtype = p(8, String.class, "inventtype");
        public final static Property Lightappurl = p(9, String.class, "lightappurl");
        public final static Property Weexurl = p(10, String.class, "weexurl");
        public final static Property WeexOffline = p(11, String.class, "weexOffline");
        public final static Property Orderid = p(12, int.class, "orderid");
    }

    /**
     * AppDaoSession builds this DAO with a config cloned from its map and with itself as the
     * session.
     */
    public ChannelBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, ChannelBean.class);
    }
}
