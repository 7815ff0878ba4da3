/*
 * Describes USER_INFO_BEAN as eleven UserInfoBean properties with a String key, and passes them to
 * AppBeanDao with the entity class.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO_BEAN".
 */
public class UserInfoBeanDao extends AppBeanDao<UserInfoBean, String> {

    public static final String TABLENAME = "USER_INFO_BEAN";

    /**
     * Indices run 0 to 10. The String at index 0 is Uuid rather than Id. Usertype is the only int
     * column, while Type is a separate String column.
     */
    public static class Properties {
        public final static Property Uuid = p(0, String.class, "uuid");
        public final static Property Loginname = p(1, String.class, "loginname");
        public final static Property Name = p(2, String.class, "name");
        public final static Property Type = p(3, String.class, "type");
        public final static Property Usertype = p(4, int.class, "usertype");
        public final static Property Cardid = p(5, String.class, "cardid");
        public final static Property Paperstype = p(6, String.class, "paperstype");
        public final static Property Papersnumber = p(7, String.class, "papersnumber");
        public final static Property Headurl = p(8, String.class, "headurl");
        public final static Property Authlevel = p(9, String.class, "authlevel");
        public final static Property Mobile = p(10, String.class, "mobile");
    }

    public UserInfoBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, UserInfoBean.class);
    }
}
