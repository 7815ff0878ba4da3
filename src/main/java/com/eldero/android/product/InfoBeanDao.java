/*
 * Describes the INFO_BEAN table as twenty-five InfoBean properties keyed by a Long, and passes
 * them to AppBeanDao with the entity class. The Long key type matches the Long Id property at
 * index 0.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.infolist.InfoBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFO_BEAN".
 */
public class InfoBeanDao extends AppBeanDao<InfoBean, Long> {

    public static final String TABLENAME = "INFO_BEAN";

    /**
     * Indices run 0 to 24 without gaps. Id is a boxed Long, so it may be null. OrderId, TopId,
     * Commentcount and Iscomment are primitive int columns that always hold a value; the other
     * twenty properties are Strings.
     */
    public static class Properties {
        public final static Property Id = p(0, Long.class, "id");
        public final static Property InfoId = p(1, String.class, "infoId");
        public final static Property InfoTitle = p(2, String.class, "infoTitle");
        public final static Property TitleSubtext = p(3, String.class, "titleSubtext");
        public final static Property Time = p(4, String.class, "time");
        public final static Property Source = p(5, String.class, "source");
        public final static Property OrderId = p(6, int.class, "orderId");
        public final static Property Imageurl = p(7, String.class, "imageurl");
        public final static Property Url = p(8, String.class, "url");
        public final static Property TopId = p(9, int.class, "topId");
        public final static Property PoiLocation = p(10, String.class, "poiLocation");
        public final static Property PoiType = p(11, String.class, "poiType");
        public final static Property Address = p(12, String.class, "address");
        public final static Property Infotype = p(13, String.class, "infotype");
        public final static Property ListType = p(14, String.class, "listType");
        public final static Property Ztid = p(15, String.class, "ztid");
        public final static Property Zname = p(16, String.class, "zname");
        public final static Property Commentcount = p(17, int.class, "commentcount");
        public final static Property Iscomment = p(18, int.class, "iscomment");
        public final static Property Audiotime = p(19, String.class, "audiotime");
        public final static Property Audiourl = p(20, String.class, "audiourl");
        public final static Property TagName = p(21, String.class, "tagName");
        public final static Property TagColor = p(22, String.class, "tagColor");
        public final static Property Mark = p(23, String.class, "mark");
        public final static Property ResourceId = p(24, String.class, "resourceId");
    }

    /**
     * The key type and the entity class passed up here must stay in step with the InfoBean class.
     */
    public InfoBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, InfoBean.class);
    }
}
