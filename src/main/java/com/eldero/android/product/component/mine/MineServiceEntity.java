/*
 * Holds one service record as a flat set of fields with plain getters and setters, and lets it
 * travel between Android components through Parcel. writeToParcel flattens every field into the
 * parcel in one fixed sequence. The protected Parcel constructor reads them back in that same
 * sequence, and CREATOR calls that constructor, so these three pieces must be changed together. A
 * record can also be built field by field with the no-argument constructor and setters, or all at
 * once with the long constructor, whose parameters follow the parcel sequence.
 */
package com.eldero.android.product.component.mine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Objects of this class are plain mutable holders with no validation, so any setter accepts any
 * value, including null for the String fields and negative numbers for the int and long fields.
 */
public class MineServiceEntity implements Parcelable {

    /**
     * The only long field, so it is written with writeLong and read with readLong; it sits after
     * orderid in the parcel, not in declaration position.
     */
    private long iid;
    /**
     * String fields start as "" so an instance made with the no-argument constructor returns empty
     * strings rather than null until a setter runs; the Parcel and full constructors overwrite
     * these defaults, so a null argument or a null read back from the parcel replaces the "".
     */
    private String uid = "";
    private String resourceId = "";

    /**
     * 标识删除的数据
     */
    private boolean beDeleted;

    /**
     * 创建时间
     */
    private int ctime;

    /**
     * 更新时间
     */
    private int utime;

    /**
     * 排序
     */
    private int orderid;

    private String name = "";

    private String ename = "";
    private String keyValue = "";

    private String secret = "";
    private String userId = "";

    private String userName = "";
    /**
     * app发布url
     */
    private String appIssueUrl = "";
    private String groupId = "";
    /**
     * app类型，标识服务类型
     */
    private String appType = "";
    /**
     * app类型名称
     */
    private String appTypeName = "";
    /**
     * app分组名称
     */
    private String groupName = "";
    /**
     * 语言类型
     */
    private int languageType;
    /**
     * 服务版本号
     */
    private String versionNum = "";
    /**
     * app发布时间
     */
    private String issueTime = "";
    /**
     * app安卓渠道
     */
    private String androidTrench = "";
    /**
     * app苹果渠道
     */
    private String iosTrench = "";
    /**
     * app微信渠道
     */
    private String wechatTrench = "";
    /**
     * app钉钉渠道
     */
    private String dingdingTrench = "";
    /**
     * qyWeChat 企业微信渠道
     */
    private String qyWeChatTrench = "";
    /**
     * app pc渠道
     */
    private String pcTrench = "";
    /**
     * app wap渠道
     */
    private String wapTrench = "";
    /**
     * app logo地址
     */
    private String iconUrl = "";
    /**
     * app zip类型
     */
    private String zipType = "";

    /**
     * Kept as an int, separate from the String appIssueState below; it is written with writeInt
     * between userName and appIssueUrl.
     */
    private int isIssue;

    /**
     * app发布状态
     */
    private String appIssueState = "";

    /**
     * 是否推荐
     */
    private String isRecommend = "";
    /**
     * 是否加入到热门应用
     */
    private String isHot = "";
    /**
     * 是否需要用户信息
     */
    private String isNeedUserInfo = "";
    private String usernum = "";
    private String cardsource = "";
    private String cardservice = "";
    private String bgpicpath = "";

    /**
     * 服务标识
     */
    private String appNum = "";
    /**
     * 微应用分组标识
     */
    private String appGroupNum = "";
    /**
     * 微应用类型唯一标识
     */
    private String appTypeNum = "";
    /**
     * 服务分组名称
     */
    private String appGroupName = "";
    /**
     * 服务分组标识
     */
    private String appGroupNum2 = "";

    /**
     * appGroupNum3 and appGroupNum1 are declared after appGroupNum2, and the parcel keeps that
     * declared sequence (2, 3, 1) rather than numeric order.
     */
    private String appGroupNum3 = "";

    private String appGroupNum1 = "";

    /**
     * Separate from zipType declared above: the two names differ only in case, each has its own
     * getter, setter and parcel slot, and setting one leaves the other unchanged.
     */
    private String ziptype = "";
    private String trench = "";
    private String ping = "";
    private String createUser = "";

    /**
     * appid is the last value written and read; a new field added to this class must be appended
     * to both writeToParcel and the Parcel constructor at the same position, or every later read
     * shifts.
     */
    private String appid = "";

    public String getIsHot() {
        return isHot;
    }

    public void setIsIssue(int isIssue) {
        this.isIssue = isIssue;
    }

    public int getIsIssue() {
        return isIssue;
    }

    public void setIsNeedUserInfo(String isNeedUserInfo) {
        this.isNeedUserInfo = isNeedUserInfo;
    }

    public String getIsNeedUserInfo() {
        return isNeedUserInfo;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setPcTrench(String pcTrench) {
        this.pcTrench = pcTrench;
    }

    public String getPcTrench() {
        return pcTrench;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getPing() {
        return ping;
    }

    public void setQyWeChatTrench(String qyWeChatTrench) {
        this.qyWeChatTrench = qyWeChatTrench;
    }

    public String getQyWeChatTrench() {
        return qyWeChatTrench;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public void setTrench(String trench) {
        this.trench = trench;
    }

    public String getTrench() {
        return trench;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }

    public int getUtime() {
        return utime;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setWapTrench(String wapTrench) {
        this.wapTrench = wapTrench;
    }

    public String getWapTrench() {
        return wapTrench;
    }

    public void setWechatTrench(String wechatTrench) {
        this.wechatTrench = wechatTrench;
    }

    public String getWechatTrench() {
        return wechatTrench;
    }

    /**
     * Writes zipType; setZiptype below writes the other field, ziptype.
     */
    public void setZipType(String zipType) {
        this.zipType = zipType;
    }

    public String getZipType() {
        return zipType;
    }

    /**
     * Writes ziptype, not zipType; a caller choosing between the two must match the case exactly.
     */
    public void setZiptype(String ziptype) {
        this.ziptype = ziptype;
    }

    public String getZiptype() {
        return ziptype;
    }

    public void setAndroidTrench(String androidTrench) {
        this.androidTrench = androidTrench;
    }

    public String getAndroidTrench() {
        return androidTrench;
    }

    public void setAppGroupName(String appGroupName) {
        this.appGroupName = appGroupName;
    }

    public String getAppGroupName() {
        return appGroupName;
    }

    public void setAppGroupNum(String appGroupNum) {
        this.appGroupNum = appGroupNum;
    }

    public String getAppGroupNum() {
        return appGroupNum;
    }

    public void setAppGroupNum1(String appGroupNum1) {
        this.appGroupNum1 = appGroupNum1;
    }

    public String getAppGroupNum1() {
        return appGroupNum1;
    }

    public void setAppGroupNum2(String appGroupNum2) {
        this.appGroupNum2 = appGroupNum2;
    }

    public String getAppGroupNum2() {
        return appGroupNum2;
    }

    public void setAppGroupNum3(String appGroupNum3) {
        this.appGroupNum3 = appGroupNum3;
    }

    public String getAppGroupNum3() {
        return appGroupNum3;
    }

    public void setAppIssueState(String appIssueState) {
        this.appIssueState = appIssueState;
    }

    public String getAppIssueState() {
        return appIssueState;
    }

    public void setAppIssueUrl(String appIssueUrl) {
        this.appIssueUrl = appIssueUrl;
    }

    public String getAppIssueUrl() {
        return appIssueUrl;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getAppNum() {
        return appNum;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeNum(String appTypeNum) {
        this.appTypeNum = appTypeNum;
    }

    public String getAppTypeNum() {
        return appTypeNum;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setBeDeleted(boolean beDeleted) {
        this.beDeleted = beDeleted;
    }

    public boolean isBeDeleted() {
        return beDeleted;
    }

    public void setBgpicpath(String bgpicpath) {
        this.bgpicpath = bgpicpath;
    }

    public String getBgpicpath() {
        return bgpicpath;
    }

    public void setCardservice(String cardservice) {
        this.cardservice = cardservice;
    }

    public String getCardservice() {
        return cardservice;
    }

    public void setCardsource(String cardsource) {
        this.cardsource = cardsource;
    }

    public String getCardsource() {
        return cardsource;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getCtime() {
        return ctime;
    }

    public void setDingdingTrench(String dingdingTrench) {
        this.dingdingTrench = dingdingTrench;
    }

    public String getDingdingTrench() {
        return dingdingTrench;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getEname() {
        return ename;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Parcel stores values without names, so this sequence is the format: the Parcel constructor
     * reads the same fields in the same order and with the same types; flags is not used here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence starts with resourceId then uid, which is the reverse of their declaration
        // order.
        dest.writeString(this.resourceId);
        dest.writeString(this.uid);
        // primitives are written raw so they match the reads in the Parcel constructor
        dest.writeByte(this.beDeleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ctime);
        dest.writeInt(this.utime);
        dest.writeInt(this.orderid);
        // iid is written as a long after the three ints ctime, utime and orderid; the reader must
        // call readLong at the same point.
        dest.writeLong(this.iid);
        dest.writeString(this.name);
        dest.writeString(this.ename);
        dest.writeString(this.keyValue);
        dest.writeString(this.secret);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        // isIssue is the int among the strings here; reading it with readString instead would
        // misalign everything after it.
        dest.writeInt(this.isIssue);
        dest.writeString(this.appIssueUrl);
        dest.writeString(this.groupId);
        dest.writeString(this.appType);
        dest.writeString(this.appTypeName);
        dest.writeString(this.groupName);
        // languageType is the last primitive in the sequence; everything from versionNum onward is
        // a String.
        dest.writeInt(this.languageType);
        dest.writeString(this.versionNum);
        dest.writeString(this.issueTime);
        dest.writeString(this.androidTrench);
        dest.writeString(this.iosTrench);
        dest.writeString(this.wechatTrench);
        dest.writeString(this.dingdingTrench);
        dest.writeString(this.qyWeChatTrench);
        dest.writeString(this.pcTrench);
        dest.writeString(this.wapTrench);
        dest.writeString(this.iconUrl);
        // zipType goes here, while ziptype is written much later, after appGroupNum1.
        dest.writeString(this.zipType);
        dest.writeString(this.appIssueState);
        dest.writeString(this.isRecommend);
        dest.writeString(this.isHot);
        dest.writeString(this.isNeedUserInfo);
        dest.writeString(this.usernum);
        dest.writeString(this.cardsource);
        dest.writeString(this.cardservice);
        dest.writeString(this.bgpicpath);
        dest.writeString(this.appNum);
        dest.writeString(this.appGroupNum);
        dest.writeString(this.appTypeNum);
        dest.writeString(this.appGroupName);
        // Written in the order appGroupNum2, appGroupNum3, appGroupNum1, matching the reads in the
        // Parcel constructor.
        dest.writeString(this.appGroupNum2);
        dest.writeString(this.appGroupNum3);
        dest.writeString(this.appGroupNum1);
        // ziptype, the second zip field, distinct from zipType written earlier.
        dest.writeString(this.ziptype);
        dest.writeString(this.trench);
        dest.writeString(this.ping);
        dest.writeString(this.createUser);
        // Final value in the format; nothing is written after appid.
        dest.writeString(this.appid);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public long getIid() {
        return iid;
    }

    public void setIosTrench(String iosTrench) {
        this.iosTrench = iosTrench;
    }

    public String getIosTrench() {
        return iosTrench;
    }

    /**
     * Setter paired with getIsHot, which is declared near the top of the class.
     */
    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    /**
     * Leaves every field at its default: "" for Strings, 0 for ints, 0L for iid and false for
     * beDeleted.
     */
    public MineServiceEntity() {
    }

    /**
     * Called only through CREATOR in this code; each read must match the write at the same
     * position in writeToParcel, because a mismatch, such as reading an int where a String was
     * written, shifts every later value into the wrong field.
     */
    protected MineServiceEntity(Parcel in) {
        this.resourceId = in.readString();
        this.uid = in.readString();
        // Reverses the byte encoding: 0 gives false, and 1 or any other nonzero byte gives true.
        this.beDeleted = in.readByte() != 0;
        this.ctime = in.readInt();
        this.utime = in.readInt();
        this.orderid = in.readInt();
        // readLong mirrors the writeLong after orderid; the three readInt calls before it must
        // stay in place for this to line up.
        this.iid = in.readLong();
        this.name = in.readString();
        this.ename = in.readString();
        this.keyValue = in.readString();
        this.secret = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        // isIssue comes back as an int between userName and appIssueUrl, as written.
        this.isIssue = in.readInt();
        this.appIssueUrl = in.readString();
        this.groupId = in.readString();
        this.appType = in.readString();
        this.appTypeName = in.readString();
        this.groupName = in.readString();
        // languageType is read with readInt; all later reads are readString.
        this.languageType = in.readInt();
        this.versionNum = in.readString();
        this.issueTime = in.readString();
        this.androidTrench = in.readString();
        this.iosTrench = in.readString();
        this.wechatTrench = in.readString();
        this.dingdingTrench = in.readString();
        this.qyWeChatTrench = in.readString();
        this.pcTrench = in.readString();
        this.wapTrench = in.readString();
        this.iconUrl = in.readString();
        this.zipType = in.readString();
        this.appIssueState = in.readString();
        this.isRecommend = in.readString();
        this.isHot = in.readString();
        this.isNeedUserInfo = in.readString();
        this.usernum = in.readString();
        this.cardsource = in.readString();
        this.cardservice = in.readString();
        this.bgpicpath = in.readString();
        this.appNum = in.readString();
        this.appGroupNum = in.readString();
        this.appTypeNum = in.readString();
        this.appGroupName = in.readString();
        this.appGroupNum2 = in.readString();
        this.appGroupNum3 = in.readString();
        // Completes the 2, 3, 1 ordering of the appGroupNum fields used by writeToParcel.
        this.appGroupNum1 = in.readString();
        this.ziptype = in.readString();
        this.trench = in.readString();
        this.ping = in.readString();
        this.createUser = in.readString();
        // Last read; any value written after appid would be left unread.
        this.appid = in.readString();
    }

    /**
     * Parameters follow the parcel sequence (resourceId, uid, beDeleted, ctime, ...), not the
     * field declaration order, so two adjacent String arguments can be swapped without a compile
     * error; each argument is assigned as given, so null replaces the "" default.
     */
    public MineServiceEntity(String resourceId, String uid, boolean beDeleted, int ctime, int utime, int orderid, long iid, String name, String ename, String keyValue, String secret, String userId, String userName, int isIssue, String appIssueUrl, String groupId, String appType, String appTypeName, String groupName, int languageType, String versionNum, String issueTime, String androidTrench, String iosTrench, String wechatTrench, String dingdingTrench, String qyWeChatTrench, String pcTrench, String wapTrench, String iconUrl, String zipType, String appIssueState, String isRecommend, String isHot, String isNeedUserInfo, String usernum, String cardsource, String cardservice, String bgpicpath, String appNum, String appGroupNum, String appTypeNum, String appGroupName, String appGroupNum2, String appGroupNum3, String appGroupNum1, String ziptype, String trench, String ping, String createUser, String appid) {
        this.resourceId = resourceId;
        this.uid = uid;
        this.beDeleted = beDeleted;
        this.ctime = ctime;
        this.utime = utime;
        this.orderid = orderid;
        this.iid = iid;
        this.name = name;
        this.ename = ename;
        this.keyValue = keyValue;
        this.secret = secret;
        this.userId = userId;
        this.userName = userName;
        this.isIssue = isIssue;
        this.appIssueUrl = appIssueUrl;
        this.groupId = groupId;
        this.appType = appType;
        this.appTypeName = appTypeName;
        this.groupName = groupName;
        this.languageType = languageType;
        this.versionNum = versionNum;
        this.issueTime = issueTime;
        this.androidTrench = androidTrench;
        this.iosTrench = iosTrench;
        this.wechatTrench = wechatTrench;
        this.dingdingTrench = dingdingTrench;
        this.qyWeChatTrench = qyWeChatTrench;
        this.pcTrench = pcTrench;
        this.wapTrench = wapTrench;
        this.iconUrl = iconUrl;
        this.zipType = zipType;
        this.appIssueState = appIssueState;
        this.isRecommend = isRecommend;
        this.isHot = isHot;
        this.isNeedUserInfo = isNeedUserInfo;
        this.usernum = usernum;
        this.cardsource = cardsource;
        this.cardservice = cardservice;
        this.bgpicpath = bgpicpath;
        this.appNum = appNum;
        this.appGroupNum = appGroupNum;
        this.appTypeNum = appTypeNum;
        this.appGroupName = appGroupName;
        this.appGroupNum2 = appGroupNum2;
        this.appGroupNum3 = appGroupNum3;
        this.appGroupNum1 = appGroupNum1;
        this.ziptype = ziptype;
        this.trench = trench;
        this.ping = ping;
        this.createUser = createUser;
        this.appid = appid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because writeToParcel writes only Strings and primitives, with no file
        // descriptors.
        return 0;
    }

    /**
     * Android's Parcelable contract requires a public static field named CREATOR, which the
     * framework uses to rebuild instances from a Parcel.
     */
    public static final Creator<MineServiceEntity> CREATOR = new Creator<MineServiceEntity>() {
        @Override
        public MineServiceEntity createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which does all of the field reads.
            return new MineServiceEntity(source);
        }

        @Override
        public MineServiceEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null until filled.
            return new MineServiceEntity[size];
        }
    };
}
