/*
 * Reads and replaces the locally stored user row through the database manager, and keeps the last
 * login id, user name and site id in preferences. saveUserInfo and saveLogin both delete every row
 * first, so saveUserInfo leaves exactly one row and saveLogin leaves none, which is why
 * getUserInfo can take the first row.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.common.DbManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * 本地登录用户（UserInfoBean 表中唯一一条记录）
 */
public class UserModel {

    public UserInfoBean getUserInfo() {
        List<UserInfoBean> list = DbManager.getInstance().getUserInfoDao().queryBuilder().list();
        // Null when the table is empty, otherwise the first row.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 当前用户；未登录时为空用户（各字段为 null） */
    public UserInfoBean getCurrentUser() {
        UserInfoBean user = getUserInfo();
        return user == null ? new UserInfoBean() : user;
    }

    /**
     * 退出时记下上次登录的账号，并清除本地用户
     */
    public void saveLogin(String loginId, String userName) {
        PreferenceUtils.getInstance().putString("loginid", loginId);
        PreferenceUtils.getInstance().putString("username", userName);
        // Once the row is gone, getUserInfo returns null and getCurrentUser returns an empty bean.
        DbManager.getInstance().getUserInfoDao().getDao().deleteAll();
    }

    /**
     * 保存服务端返回的用户 json 为当前登录用户
     */
    public UserInfoBean saveUserInfo(String userJson) {
        UserInfoBean bean = new Gson().fromJson(userJson, UserInfoBean.class);
        // Clearing first leaves only the new user, even when its uuid differs from the previous
        // row's.
        DbManager.getInstance().getUserInfoDao().getDao().deleteAll();
        DbManager.getInstance().getUserInfoDao().insertOrReplace(bean);
        return bean;
    }

    public String getSiteId() {
        String siteid = PreferenceUtils.getInstance().getString("siteid", "");
        // Falls back to a fixed default id when no site id is stored or the stored one is empty.
        return StringUtils.isEmpty(siteid) ? "YOUR_SITE_ID" : siteid;
    }
}
