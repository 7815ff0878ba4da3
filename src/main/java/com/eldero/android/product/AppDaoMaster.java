/*
 * Ties the app's ten DAO classes to one database at schema version 1. The constructor registers
 * each DAO class so that sessions can build their DAOs from the shared config map. createAllTables
 * and dropAllTables cover the same ten tables: nine through AppBeanDao's reflective schema builder
 * and MineServiceEntityDao through its own methods. AppOpenHelper calls them when the database is
 * first created and on upgrade.
 */
package com.eldero.android.product;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app database (schema version 1): knows every DAO class and creates their tables.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes AppOpenHelper run onUpgrade on existing databases, which drops every
     * table along with its rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * The flag only reaches MineServiceEntityDao; the AppBeanDao tables always use IF NOT EXISTS,
     * so calling this again leaves them in place.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppBeanDao.createTable(db, ResourceBeanDao.class);
        AppBeanDao.createTable(db, InfoBeanDao.class);
        AppBeanDao.createTable(db, LightAppBeanDao.class);
        AppBeanDao.createTable(db, ChannelBeanDao.class);
        AppBeanDao.createTable(db, UserInfoBeanDao.class);
        AppBeanDao.createTable(db, MySubscribeBeanDao.class);
        AppBeanDao.createTable(db, SubscribeClassifyBeanDao.class);
        AppBeanDao.createTable(db, SubscribeInfoBeanDao.class);
        AppBeanDao.createTable(db, SearchHistoryBeanDao.class);
        MineServiceEntityDao.createTable(db, ifNotExists);
    }

    /**
     * The flag only reaches MineServiceEntityDao; the other nine tables are always dropped with IF
     * EXISTS.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppBeanDao.dropTable(db, ResourceBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, InfoBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, LightAppBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, ChannelBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, UserInfoBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, MySubscribeBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, SubscribeClassifyBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, SubscribeInfoBeanDao.TABLENAME);
        AppBeanDao.dropTable(db, SearchHistoryBeanDao.TABLENAME);
        MineServiceEntityDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a plain SQLiteDatabase in greenDAO's StandardDatabase and registers through the other
     * constructor.
     */
    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills daoConfigMap, which both newSession overloads pass to AppDaoSession.
     */
    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ResourceBeanDao.class);
        registerDaoClass(InfoBeanDao.class);
        registerDaoClass(LightAppBeanDao.class);
        registerDaoClass(ChannelBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(MySubscribeBeanDao.class);
        registerDaoClass(SubscribeClassifyBeanDao.class);
        registerDaoClass(SubscribeInfoBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(MineServiceEntityDao.class);
    }

    @Override
    public AppDaoSession newSession() {
        // The no-argument session uses the Session identity scope, greenDAO's per-session entity
        // cache; the other overload lets the caller choose a scope.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an older schema is dropped and created anew (the tables
     * only cache what the server sends).
     */
    public static class AppOpenHelper extends DatabaseOpenHelper {
        public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are not checked, so an upgrade from any version ends the
            // same way, with empty tables built from the current Properties.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
