/*
 * Base of the greenDAO table helpers. Each method calls getDao() again, so the subclass decides
 * which session's DAO does the work. The In-Tx methods run the whole list in one transaction.
 */
package com.eldero.android.complat.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Access to one greenDAO table; subclasses give the DAO of the current session.
 */
public abstract class BaseDao<T, K> {

    public abstract AbstractDao<T, K> getDao();

    public QueryBuilder<T> queryBuilder() {
        return getDao().queryBuilder();
    }

    public void insertInTx(List<T> entities) {
        getDao().insertInTx(entities);
    }

    public void insertOrReplaceInTx(List<T> entities) {
        getDao().insertOrReplaceInTx(entities);
    }

    /**
     * Returns the row id that greenDAO reports for the inserted or replaced entity.
     */
    public long insertOrReplace(T entity) {
        return getDao().insertOrReplace(entity);
    }
}
