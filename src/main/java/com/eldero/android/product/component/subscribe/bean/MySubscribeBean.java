package com.eldero.android.product.component.subscribe.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A subscription of the user, cached by MySubscribeBeanDao.
 */
@Getter
@Setter
public class MySubscribeBean {
    private String id;
    private String name;
    private String imgurl;
    private String classifyid;
    private int sort;
}
