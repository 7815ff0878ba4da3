/*
 * Describes RESOURCE_BEAN as twenty-eight ResourceBean properties keyed by a Long, and passes them
 * to AppBeanDao with the entity class. The Long at index 0 is named DbId rather than Id.
 * Resourceid is a separate String column, so a lookup by key uses DbId, not the resource id.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.column.ResourceBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RESOURCE_BEAN".
 */
public class ResourceBeanDao extends AppBeanDao<ResourceBean, Long> {

    public static final String TABLENAME = "RESOURCE_BEAN";

    /**
     * Indices run 0 to 27 with no gaps. Orderid, Iscomment, Issearch and Sort are int columns;
     * every other column, including Islogin, IsCate and IsSingle, is a String. Issearch is an int
     * here but a String in ChannelBeanDao, even though both tables share several column names,
     * such as Coltype and Bannerid.
     */
    public static class Properties {
        public final static Property DbId = p(0, Long.class, "dbId");
        public final static Property Channelid = p(1, String.class, "channelid");
        public final static Property Resourceid = p(2, String.class, "resourceid");
        public final static Property Parid = p(3, String.class, "parid");
        public final static Property Resourcename = p(4, String.class, "resourcename");
        public final static Property Inventtype = p(5, String.class, "inventtype");
        public final static Property Commontype = p(6, String.class, "commontype");
        public final static Property Coltype = p(7, String.class, "coltype");
        public final static Property Hudongtype = p(8, String.class, "hudongtype");
        public final static Property Hudongurl = p(9, String.class, "hudongurl");
        public final static Property Lightapptype = p(10, String.class, "lightapptype");
        public final static Property Lightappurl = p(11, String.class, "lightappurl");
        public final static Property Resourcetype = p(12, String.class, "resourcetype");
        public final static Property Cateimgurl = p(13, String.class, "cateimgurl");
        public final static Property Islogin = p(14, String.class, "islogin");
        public final static Property Bannerid = p(15, String.class, "bannerid");
        public final static Property Orderid = p(16, int.class, "orderid");
        public final static Property Iscomment = p(17, int.class, "iscomment");
        public final static Property Issearch = p(18, int.class, "issearch");
        public final static Property Time = p(19, String.class, "time");
        public final static Property Applayout = p(20, String.class, "applayout");
        public final static Property Ismine = p(21, String.class, "ismine");
        public final static Property Sort = p(22, int.class, "sort");
        public final static Property PicUrl = p(23, String.class, "picUrl");
        public final static Property BgPicPath = p(24, String.class, "bgPicPath");
        public final static Property IsCate = p(25, String.class, "isCate");
        public final static Property IsSingle = p(26, String.class, "isSingle");
        public final static Property Path = p(27, String.class, "path");
    }

    public ResourceBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, ResourceBean.class);
    }
}
