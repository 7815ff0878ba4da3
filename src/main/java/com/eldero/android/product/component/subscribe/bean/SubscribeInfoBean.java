package com.eldero.android.product.component.subscribe.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * An info item of a subscription, cached by SubscribeInfoBeanDao.
 */
@Getter
@Setter
public class SubscribeInfoBean {
    private String id;
    private String subscribeid;
    private String title;
    private String imgurl;
    private String time;
    private String url;
}
