/*
 * Plain record of the signed-in user's profile fields; Lombok generates the accessors, and Gson
 * fills it from the server's user JSON by matching field names.
 */
package com.eldero.android.product.component.user;

import lombok.Getter;
import lombok.Setter;

/**
 * The logged-in user as cached by UserInfoBeanDao (key uuid).
 */
@Getter
@Setter
public class UserInfoBean {
    private String uuid;
    private String loginname;
    private String name;
    private String type;
    private int usertype;
    private String cardid;
    private String paperstype;
    private String papersnumber;
    private String headurl;
    private String authlevel;
    private String mobile;
}
