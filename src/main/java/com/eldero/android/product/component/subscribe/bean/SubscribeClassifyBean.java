package com.eldero.android.product.component.subscribe.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * A subscription category, cached by SubscribeClassifyBeanDao.
 */
@Getter
@Setter
public class SubscribeClassifyBean {
    private String id;
    private String name;
    private int sort;
}
