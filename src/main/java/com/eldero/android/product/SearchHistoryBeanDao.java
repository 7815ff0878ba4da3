/*
 * Describes SEARCH_HISTORY_BEAN as three SearchHistoryBean properties keyed by a Long, and passes
 * them up to AppBeanDao.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.search.SearchHistoryBean;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_BEAN".
 */
public class SearchHistoryBeanDao extends AppBeanDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /**
     * Time is a primitive long here, unlike the String time columns of the info and subscribe
     * tables, so it orders numerically.
     */
    public static class Properties {
        public final static Property Id = p(0, Long.class, "id");
        public final static Property Keyword = p(1, String.class, "keyword");
        public final static Property Time = p(2, long.class, "time");
    }

    public SearchHistoryBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession, SearchHistoryBean.class);
    }
}
