package com.eldero.android.product.component.search;

import lombok.Getter;
import lombok.Setter;

/**
 * One search word, cached by SearchHistoryBeanDao.
 */
@Getter
@Setter
public class SearchHistoryBean {
    private Long id;
    private String keyword;
    private long time;
}
