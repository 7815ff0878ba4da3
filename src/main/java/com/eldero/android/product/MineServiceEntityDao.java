/*
 * Maps MineServiceEntity objects to rows of the SQLite table MineService through greenDAO's
 * AbstractDao, using a long primary key stored in the _id column. Properties fixes each field's
 * ordinal and column name, and createTable declares the columns in that same ordinal order. The
 * two bindValues overloads write fields to statement parameters at ordinal plus one, while both
 * readEntity forms and readKey read cursor columns at offset plus ordinal. All of these share one
 * column order, so adding, removing or reordering a field means changing every one of them
 * together. After an insert, the base class passes the new row id to updateKeyAfterInsert, which
 * writes it into the entity's iid.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.mine.MineServiceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MineService".
 */
public class MineServiceEntityDao extends AbstractDao<MineServiceEntity, Long> {

    /**
     * Same table name that createTable and dropTable spell out as quoted literals, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "MineService";

    /**
     * Properties of entity MineServiceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this property's position in the Properties order and its cursor offset from
         * readEntity's starting column. Its bind index is 1, because SQLite statement parameters
         * count from 1. The fourth argument marks the primary key: it is false here and true only
         * for Iid.
         */
        public final static Property ResourceId = new Property(0, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * Declared as a Java boolean but stored in an INTEGER column: bindValues writes 1 or 0,
         * and readEntity reads any non-zero value back as true.
         */
        public final static Property BeDeleted = new Property(2, boolean.class, "beDeleted", false, "BE_DELETED");
        /**
         * Ctime, Utime, Orderid, IsIssue and LanguageType are Java int fields in NOT NULL INTEGER
         * columns, so they always carry a value and are never read as null.
         */
        public final static Property Ctime = new Property(3, int.class, "ctime", false, "CTIME");
        public final static Property Utime = new Property(4, int.class, "utime", false, "UTIME");
        public final static Property Orderid = new Property(5, int.class, "orderid", false, "ORDERID");
        /**
         * The single primary key: ordinal 6, Java field iid, stored in the column named _id rather
         * than an upper-case name like the other columns. readKey and both readEntity forms read
         * it at offset plus 6, and bindValues binds it at index 7.
         */
        public final static Property Iid = new Property(6, long.class, "iid", true, "_id");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Ename = new Property(8, String.class, "ename", false, "ENAME");
        public final static Property KeyValue = new Property(9, String.class, "keyValue", false, "KEY_VALUE");
        public final static Property Secret = new Property(10, String.class, "secret", false, "SECRET");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property IsIssue = new Property(13, int.class, "isIssue", false, "IS_ISSUE");
        public final static Property AppIssueUrl = new Property(14, String.class, "appIssueUrl", false, "APP_ISSUE_URL");
        public final static Property GroupId = new Property(15, String.class, "groupId", false, "GROUP_ID");
        public final static Property AppType = new Property(16, String.class, "appType", false, "APP_TYPE");
        public final static Property AppTypeName = new Property(17, String.class, "appTypeName", false, "APP_TYPE_NAME");
        public final static Property GroupName = new Property(18, String.class, "groupName", false, "GROUP_NAME");
        public final static Property LanguageType = new Property(19, int.class, "languageType", false, "LANGUAGE_TYPE");
        public final static Property VersionNum = new Property(20, String.class, "versionNum", false, "VERSION_NUM");
        public final static Property IssueTime = new Property(21, String.class, "issueTime", false, "ISSUE_TIME");
        public final static Property AndroidTrench = new Property(22, String.class, "androidTrench", false, "ANDROID_TRENCH");
        public final static Property IosTrench = new Property(23, String.class, "iosTrench", false, "IOS_TRENCH");
        public final static Property WechatTrench = new Property(24, String.class, "wechatTrench", false, "WECHAT_TRENCH");
        public final static Property DingdingTrench = new Property(25, String.class, "dingdingTrench", false, "DINGDING_TRENCH");
        /**
         * The column name splits the camel-case field at each capital, so qyWeChatTrench becomes
         * QY_WE_CHAT_TRENCH.
         */
        public final static Property QyWeChatTrench = new Property(26, String.class, "qyWeChatTrench", false, "QY_WE_CHAT_TRENCH");
        public final static Property PcTrench = new Property(27, String.class, "pcTrench", false, "PC_TRENCH");
        public final static Property WapTrench = new Property(28, String.class, "wapTrench", false, "WAP_TRENCH");
        public final static Property IconUrl = new Property(29, String.class, "iconUrl", false, "ICON_URL");
        /**
         * ZipType here (ordinal 30, column ZIP_TYPE) and Ziptype below (ordinal 46, column
         * ZIPTYPE) are two separate fields and columns whose names differ only in case, so a query
         * must name the one it means.
         */
        public final static Property ZipType = new Property(30, String.class, "zipType", false, "ZIP_TYPE");
        public final static Property AppIssueState = new Property(31, String.class, "appIssueState", false, "APP_ISSUE_STATE");
        public final static Property IsRecommend = new Property(32, String.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsHot = new Property(33, String.class, "isHot", false, "IS_HOT");
        public final static Property IsNeedUserInfo = new Property(34, String.class, "isNeedUserInfo", false, "IS_NEED_USER_INFO");
        public final static Property Usernum = new Property(35, String.class, "usernum", false, "USERNUM");
        public final static Property Cardsource = new Property(36, String.class, "cardsource", false, "CARDSOURCE");
        public final static Property Cardservice = new Property(37, String.class, "cardservice", false, "CARDSERVICE");
        public final static Property Bgpicpath = new Property(38, String.class, "bgpicpath", false, "BGPICPATH");
        public final static Property AppNum = new Property(39, String.class, "appNum", false, "APP_NUM");
        public final static Property AppGroupNum = new Property(40, String.class, "appGroupNum", false, "APP_GROUP_NUM");
        public final static Property AppTypeNum = new Property(41, String.class, "appTypeNum", false, "APP_TYPE_NUM");
        public final static Property AppGroupName = new Property(42, String.class, "appGroupName", false, "APP_GROUP_NAME");
        /**
         * AppGroupNum2, AppGroupNum3 and AppGroupNum1 sit at ordinals 43, 44 and 45 in that order.
         * Bind indexes and cursor offsets follow these ordinals, not the digits in the names.
         */
        public final static Property AppGroupNum2 = new Property(43, String.class, "appGroupNum2", false, "APP_GROUP_NUM2");
        public final static Property AppGroupNum3 = new Property(44, String.class, "appGroupNum3", false, "APP_GROUP_NUM3");
        public final static Property AppGroupNum1 = new Property(45, String.class, "appGroupNum1", false, "APP_GROUP_NUM1");
        public final static Property Ziptype = new Property(46, String.class, "ziptype", false, "ZIPTYPE");
        public final static Property Trench = new Property(47, String.class, "trench", false, "TRENCH");
        public final static Property Ping = new Property(48, String.class, "ping", false, "PING");
        public final static Property CreateUser = new Property(49, String.class, "createUser", false, "CREATE_USER");
        /**
         * The last ordinal is 50, so a full row has 51 columns: bindValues ends at index 51 and
         * readEntity at offset plus 50.
         */
        public final static Property Appid = new Property(50, String.class, "appid", false, "APPID");

    }


    /**
     * Takes the table configuration and the owning session and hands both to AbstractDao, which
     * the inherited query, insert and update methods then use.
     */
    public MineServiceEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "MineService", so
        // a call on an existing table does nothing. With false, the call fails if the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are declared in the same order as the Properties ordinals. Primitive fields get
        // NOT NULL, while text fields allow NULL. _id is an AUTOINCREMENT integer key, so ids
        // SQLite assigns are not reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MineService\" (" +
                "\"RESOURCE_ID\" TEXT," + // 0: resourceId
                "\"UID\" TEXT," + // 1: uid
                "\"BE_DELETED\" INTEGER NOT NULL ," + // 2: beDeleted
                "\"CTIME\" INTEGER NOT NULL ," + // 3: ctime
                "\"UTIME\" INTEGER NOT NULL ," + // 4: utime
                "\"ORDERID\" INTEGER NOT NULL ," + // 5: orderid
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 6: iid
                "\"NAME\" TEXT," + // 7: name
                "\"ENAME\" TEXT," + // 8: ename
                "\"KEY_VALUE\" TEXT," + // 9: keyValue
                "\"SECRET\" TEXT," + // 10: secret
                "\"USER_ID\" TEXT," + // 11: userId
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"IS_ISSUE\" INTEGER NOT NULL ," + // 13: isIssue
                "\"APP_ISSUE_URL\" TEXT," + // 14: appIssueUrl
                "\"GROUP_ID\" TEXT," + // 15: groupId
                "\"APP_TYPE\" TEXT," + // 16: appType
                "\"APP_TYPE_NAME\" TEXT," + // 17: appTypeName
                "\"GROUP_NAME\" TEXT," + // 18: groupName
                "\"LANGUAGE_TYPE\" INTEGER NOT NULL ," + // 19: languageType
                "\"VERSION_NUM\" TEXT," + // 20: versionNum
                "\"ISSUE_TIME\" TEXT," + // 21: issueTime
                "\"ANDROID_TRENCH\" TEXT," + // 22: androidTrench
                "\"IOS_TRENCH\" TEXT," + // 23: iosTrench
                "\"WECHAT_TRENCH\" TEXT," + // 24: wechatTrench
                "\"DINGDING_TRENCH\" TEXT," + // 25: dingdingTrench
                "\"QY_WE_CHAT_TRENCH\" TEXT," + // 26: qyWeChatTrench
                "\"PC_TRENCH\" TEXT," + // 27: pcTrench
                "\"WAP_TRENCH\" TEXT," + // 28: wapTrench
                "\"ICON_URL\" TEXT," + // 29: iconUrl
                "\"ZIP_TYPE\" TEXT," + // 30: zipType
                "\"APP_ISSUE_STATE\" TEXT," + // 31: appIssueState
                "\"IS_RECOMMEND\" TEXT," + // 32: isRecommend
                "\"IS_HOT\" TEXT," + // 33: isHot
                "\"IS_NEED_USER_INFO\" TEXT," + // 34: isNeedUserInfo
                "\"USERNUM\" TEXT," + // 35: usernum
                "\"CARDSOURCE\" TEXT," + // 36: cardsource
                "\"CARDSERVICE\" TEXT," + // 37: cardservice
                "\"BGPICPATH\" TEXT," + // 38: bgpicpath
                "\"APP_NUM\" TEXT," + // 39: appNum
                "\"APP_GROUP_NUM\" TEXT," + // 40: appGroupNum
                "\"APP_TYPE_NUM\" TEXT," + // 41: appTypeNum
                "\"APP_GROUP_NAME\" TEXT," + // 42: appGroupName
                "\"APP_GROUP_NUM2\" TEXT," + // 43: appGroupNum2
                "\"APP_GROUP_NUM3\" TEXT," + // 44: appGroupNum3
                "\"APP_GROUP_NUM1\" TEXT," + // 45: appGroupNum1
                "\"ZIPTYPE\" TEXT," + // 46: ziptype
                "\"TRENCH\" TEXT," + // 47: trench
                "\"PING\" TEXT," + // 48: ping
                "\"CREATE_USER\" TEXT," + // 49: createUser
                "\"APPID\" TEXT);"); // 50: appid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing; with false, SQLite raises an
        // error. Every stored row is lost, so createTable has to run again before this DAO can
        // read or write.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MineService\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity, one parameter per column at ordinal plus one.
     * For example, resourceId (ordinal 0) goes to index 1 and appid (ordinal 50) to index 51. Null
     * strings are skipped rather than bound, and a cleared parameter counts as NULL in SQLite, so
     * those columns are written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MineServiceEntity entity) {
        // Clearing first matters because a prepared statement can be reused for several entities.
        // Without it, a field that is null in this entity would keep the string bound for the
        // previous one.
        stmt.clearBindings();

        String resourceId = entity.getResourceId();
        // Every text field follows this pattern: it is read once through its getter, then bound
        // only when non-null.
        if (resourceId != null) {
            stmt.bindString(1, resourceId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // The boolean becomes 1L or 0L, so the NOT NULL INTEGER column always holds a number that
        // readEntity can turn back into true or false.
        stmt.bindLong(3, entity.isBeDeleted() ? 1L: 0L);
        // int values widen to long without loss, so any int, negative ones included, comes back
        // unchanged through getInt on read.
        stmt.bindLong(4, entity.getCtime());
        stmt.bindLong(5, entity.getUtime());
        stmt.bindLong(6, entity.getOrderid());
        // The key is bound from the entity's iid like any other column, so the statement writes
        // whatever the entity holds into _id.
        stmt.bindLong(7, entity.getIid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(9, ename);
        }

        String keyValue = entity.getKeyValue();
        if (keyValue != null) {
            stmt.bindString(10, keyValue);
        }

        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(11, secret);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        // isIssue has no null check because it is an int; index 14 matches its ordinal 13.
        stmt.bindLong(14, entity.getIsIssue());

        String appIssueUrl = entity.getAppIssueUrl();
        if (appIssueUrl != null) {
            stmt.bindString(15, appIssueUrl);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }

        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(17, appType);
        }

        String appTypeName = entity.getAppTypeName();
        if (appTypeName != null) {
            stmt.bindString(18, appTypeName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        // languageType (ordinal 19) is the last primitive field bound here, so every index after
        // 20 is a nullable string.
        stmt.bindLong(20, entity.getLanguageType());

        String versionNum = entity.getVersionNum();
        if (versionNum != null) {
            stmt.bindString(21, versionNum);
        }

        String issueTime = entity.getIssueTime();
        if (issueTime != null) {
            stmt.bindString(22, issueTime);
        }

        // The trench fields, ordinals 22 to 28, bind at indexes 23 to 29 in the order Properties
        // lists them.
        String androidTrench = entity.getAndroidTrench();
        if (androidTrench != null) {
            stmt.bindString(23, androidTrench);
        }

        String iosTrench = entity.getIosTrench();
        if (iosTrench != null) {
            stmt.bindString(24, iosTrench);
        }

        String wechatTrench = entity.getWechatTrench();
        if (wechatTrench != null) {
            stmt.bindString(25, wechatTrench);
        }

        String dingdingTrench = entity.getDingdingTrench();
        if (dingdingTrench != null) {
            stmt.bindString(26, dingdingTrench);
        }

        String qyWeChatTrench = entity.getQyWeChatTrench();
        if (qyWeChatTrench != null) {
            stmt.bindString(27, qyWeChatTrench);
        }

        String pcTrench = entity.getPcTrench();
        if (pcTrench != null) {
            stmt.bindString(28, pcTrench);
        }

        String wapTrench = entity.getWapTrench();
        if (wapTrench != null) {
            stmt.bindString(29, wapTrench);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(30, iconUrl);
        }

        // zipType binds at 31, distinct from ziptype at 47 further down; swapping the two getters
        // would write each value into the other column.
        String zipType = entity.getZipType();
        if (zipType != null) {
            stmt.bindString(31, zipType);
        }

        String appIssueState = entity.getAppIssueState();
        if (appIssueState != null) {
            stmt.bindString(32, appIssueState);
        }

        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(33, isRecommend);
        }

        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(34, isHot);
        }

        String isNeedUserInfo = entity.getIsNeedUserInfo();
        if (isNeedUserInfo != null) {
            stmt.bindString(35, isNeedUserInfo);
        }

        String usernum = entity.getUsernum();
        if (usernum != null) {
            stmt.bindString(36, usernum);
        }

        String cardsource = entity.getCardsource();
        if (cardsource != null) {
            stmt.bindString(37, cardsource);
        }

        String cardservice = entity.getCardservice();
        if (cardservice != null) {
            stmt.bindString(38, cardservice);
        }

        String bgpicpath = entity.getBgpicpath();
        if (bgpicpath != null) {
            stmt.bindString(39, bgpicpath);
        }

        String appNum = entity.getAppNum();
        if (appNum != null) {
            stmt.bindString(40, appNum);
        }

        String appGroupNum = entity.getAppGroupNum();
        if (appGroupNum != null) {
            stmt.bindString(41, appGroupNum);
        }

        String appTypeNum = entity.getAppTypeNum();
        if (appTypeNum != null) {
            stmt.bindString(42, appTypeNum);
        }

        String appGroupName = entity.getAppGroupName();
        if (appGroupName != null) {
            stmt.bindString(43, appGroupName);
        }

        // The three group-number fields bind at 44, 45 and 46 in the order 2, 3, 1, following
        // their ordinals.
        String appGroupNum2 = entity.getAppGroupNum2();
        if (appGroupNum2 != null) {
            stmt.bindString(44, appGroupNum2);
        }

        String appGroupNum3 = entity.getAppGroupNum3();
        if (appGroupNum3 != null) {
            stmt.bindString(45, appGroupNum3);
        }

        String appGroupNum1 = entity.getAppGroupNum1();
        if (appGroupNum1 != null) {
            stmt.bindString(46, appGroupNum1);
        }

        String ziptype = entity.getZiptype();
        if (ziptype != null) {
            stmt.bindString(47, ziptype);
        }

        String trench = entity.getTrench();
        if (trench != null) {
            stmt.bindString(48, trench);
        }

        String ping = entity.getPing();
        if (ping != null) {
            stmt.bindString(49, ping);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(50, createUser);
        }

        String appid = entity.getAppid();
        if (appid != null) {
            // Index 51 is the last parameter, matching the 51 columns createTable declares.
            stmt.bindString(51, appid);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's own SQLiteStatement. The
     * two must stay identical field by field, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MineServiceEntity entity) {
        // Clears parameters left over from the previous entity, for the same reason as in the
        // other overload.
        stmt.clearBindings();

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(1, resourceId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Same 1L/0L encoding for beDeleted as in the other overload, so both paths store the same
        // numbers.
        stmt.bindLong(3, entity.isBeDeleted() ? 1L: 0L);
        stmt.bindLong(4, entity.getCtime());
        stmt.bindLong(5, entity.getUtime());
        stmt.bindLong(6, entity.getOrderid());
        // The key is bound at index 7 here as well, from the entity's current iid.
        stmt.bindLong(7, entity.getIid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(9, ename);
        }

        String keyValue = entity.getKeyValue();
        if (keyValue != null) {
            stmt.bindString(10, keyValue);
        }

        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(11, secret);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        // The int fields isIssue and languageType bind at 14 and 20, exactly as in the other
        // overload.
        stmt.bindLong(14, entity.getIsIssue());

        String appIssueUrl = entity.getAppIssueUrl();
        if (appIssueUrl != null) {
            stmt.bindString(15, appIssueUrl);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }

        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(17, appType);
        }

        String appTypeName = entity.getAppTypeName();
        if (appTypeName != null) {
            stmt.bindString(18, appTypeName);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        stmt.bindLong(20, entity.getLanguageType());

        String versionNum = entity.getVersionNum();
        if (versionNum != null) {
            stmt.bindString(21, versionNum);
        }

        String issueTime = entity.getIssueTime();
        if (issueTime != null) {
            stmt.bindString(22, issueTime);
        }

        String androidTrench = entity.getAndroidTrench();
        if (androidTrench != null) {
            stmt.bindString(23, androidTrench);
        }

        String iosTrench = entity.getIosTrench();
        if (iosTrench != null) {
            stmt.bindString(24, iosTrench);
        }

        String wechatTrench = entity.getWechatTrench();
        if (wechatTrench != null) {
            stmt.bindString(25, wechatTrench);
        }

        String dingdingTrench = entity.getDingdingTrench();
        if (dingdingTrench != null) {
            stmt.bindString(26, dingdingTrench);
        }

        String qyWeChatTrench = entity.getQyWeChatTrench();
        if (qyWeChatTrench != null) {
            stmt.bindString(27, qyWeChatTrench);
        }

        String pcTrench = entity.getPcTrench();
        if (pcTrench != null) {
            stmt.bindString(28, pcTrench);
        }

        String wapTrench = entity.getWapTrench();
        if (wapTrench != null) {
            stmt.bindString(29, wapTrench);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(30, iconUrl);
        }

        // zipType at 31 and ziptype at 47 must stay matched to the DatabaseStatement overload.
        String zipType = entity.getZipType();
        if (zipType != null) {
            stmt.bindString(31, zipType);
        }

        String appIssueState = entity.getAppIssueState();
        if (appIssueState != null) {
            stmt.bindString(32, appIssueState);
        }

        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(33, isRecommend);
        }

        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(34, isHot);
        }

        String isNeedUserInfo = entity.getIsNeedUserInfo();
        if (isNeedUserInfo != null) {
            stmt.bindString(35, isNeedUserInfo);
        }

        String usernum = entity.getUsernum();
        if (usernum != null) {
            stmt.bindString(36, usernum);
        }

        String cardsource = entity.getCardsource();
        if (cardsource != null) {
            stmt.bindString(37, cardsource);
        }

        String cardservice = entity.getCardservice();
        if (cardservice != null) {
            stmt.bindString(38, cardservice);
        }

        String bgpicpath = entity.getBgpicpath();
        if (bgpicpath != null) {
            stmt.bindString(39, bgpicpath);
        }

        String appNum = entity.getAppNum();
        if (appNum != null) {
            stmt.bindString(40, appNum);
        }

        String appGroupNum = entity.getAppGroupNum();
        if (appGroupNum != null) {
            stmt.bindString(41, appGroupNum);
        }

        String appTypeNum = entity.getAppTypeNum();
        if (appTypeNum != null) {
            stmt.bindString(42, appTypeNum);
        }

        String appGroupName = entity.getAppGroupName();
        if (appGroupName != null) {
            stmt.bindString(43, appGroupName);
        }

        String appGroupNum2 = entity.getAppGroupNum2();
        if (appGroupNum2 != null) {
            stmt.bindString(44, appGroupNum2);
        }

        String appGroupNum3 = entity.getAppGroupNum3();
        if (appGroupNum3 != null) {
            stmt.bindString(45, appGroupNum3);
        }

        String appGroupNum1 = entity.getAppGroupNum1();
        if (appGroupNum1 != null) {
            stmt.bindString(46, appGroupNum1);
        }

        String ziptype = entity.getZiptype();
        if (ziptype != null) {
            stmt.bindString(47, ziptype);
        }

        String trench = entity.getTrench();
        if (trench != null) {
            stmt.bindString(48, trench);
        }

        String ping = entity.getPing();
        if (ping != null) {
            stmt.bindString(49, ping);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(50, createUser);
        }

        String appid = entity.getAppid();
        if (appid != null) {
            // Last binding at 51; both overloads end on the same index.
            stmt.bindString(51, appid);
        }
    }

    /**
     * Returns the entity's iid boxed as a Long, and returns null only when the entity itself is
     * null. Since iid is a long property, any non-null entity yields a non-null key, even one that
     * has never been inserted.
     */
    @Override
    public Long getKey(MineServiceEntity entity) {
        if(entity != null) {
            return entity.getIid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MineServiceEntity entity) {
        // Every call throws UnsupportedOperationException, so whether an entity already has a key
        // can't be asked here; getKey returns its iid instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Always true. The entity has a setter for every column, which the in-place readEntity and
     * updateKeyAfterInsert rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the cursor's current row, reading 51 columns starting at offset.
     * The same code therefore serves plain queries (offset 0) and joined rows where these columns
     * start later: with offset 10, resourceId comes from column 10 and iid from column 16. Text
     * columns are checked with isNull and become null; primitive columns are read directly, since
     * createTable declares them NOT NULL.
     */
    @Override
    public MineServiceEntity readEntity(Cursor cursor, int offset) {
        // Arguments go to the constructor in ordinal order, so the constructor's parameter order
        // must match Properties exactly. A swap between two String parameters would still compile
        // but would put values in the wrong fields.
        MineServiceEntity entity = new MineServiceEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resourceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getShort(offset + 2) != 0, // beDeleted
            cursor.getInt(offset + 3), // ctime
            cursor.getInt(offset + 4), // utime
            cursor.getInt(offset + 5), // orderid
            cursor.getLong(offset + 6), // iid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ename
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // keyValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // secret
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.getInt(offset + 13), // isIssue
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appIssueUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // appType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // appTypeName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // groupName
            cursor.getInt(offset + 19), // languageType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // versionNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // issueTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // androidTrench
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // iosTrench
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // wechatTrench
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // dingdingTrench
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // qyWeChatTrench
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // pcTrench
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // wapTrench
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // iconUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // zipType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // appIssueState
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // isRecommend
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // isHot
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // isNeedUserInfo
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // usernum
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // cardsource
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // cardservice
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // bgpicpath
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // appNum
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // appGroupNum
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // appTypeNum
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // appGroupName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // appGroupNum2
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // appGroupNum3
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // appGroupNum1
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // ziptype
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // trench
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // ping
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // createUser
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // appid
        );
        // The cursor's position is left unchanged; the caller moves it between rows.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, with the same offsets and null
     * rules as the constructor form. An object already held elsewhere is refreshed in place
     * instead of replaced.
     */
    @Override
    public void readEntity(Cursor cursor, MineServiceEntity entity, int offset) {
        // A NULL text column sets the field to null, clearing any value the instance held before.
        entity.setResourceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getShort on the INTEGER column, then a non-zero test: a stored 1 gives true and 0 gives
        // false.
        entity.setBeDeleted(cursor.getShort(offset + 2) != 0);
        entity.setCtime(cursor.getInt(offset + 3));
        entity.setUtime(cursor.getInt(offset + 4));
        entity.setOrderid(cursor.getInt(offset + 5));
        // iid is overwritten too, so after the call the instance carries the key of the row just
        // read.
        entity.setIid(cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKeyValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSecret(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsIssue(cursor.getInt(offset + 13));
        entity.setAppIssueUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAppType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppTypeName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLanguageType(cursor.getInt(offset + 19));
        // From here on, every field is a nullable string read at offset plus its ordinal, 20
        // through 50.
        entity.setVersionNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIssueTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAndroidTrench(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIosTrench(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWechatTrench(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDingdingTrench(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setQyWeChatTrench(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPcTrench(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWapTrench(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIconUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // zipType is read from offset plus 30, while ziptype comes from offset plus 46 below.
        entity.setZipType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAppIssueState(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsRecommend(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsHot(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsNeedUserInfo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setUsernum(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCardsource(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCardservice(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBgpicpath(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAppNum(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setAppGroupNum(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setAppTypeNum(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAppGroupName(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAppGroupNum2(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAppGroupNum3(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setAppGroupNum1(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setZiptype(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTrench(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPing(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCreateUser(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // The last column is at offset plus 50, so the cursor must expose at least 51 columns past
        // offset.
        entity.setAppid(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }

    /**
     * Called by the base class after an insert with the row id SQLite assigned. For a row id of
     * 42, it stores 42 in iid and returns 42 as the Long key the base class then uses for the
     * entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(MineServiceEntity entity, long rowId) {
        entity.setIid(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 6 because _id holds ordinal 6; with offset 0
        // that is column 6. getLong is used without an isNull check because _id is declared NOT
        // NULL.
        return cursor.getLong(offset + 6);
    }
}
