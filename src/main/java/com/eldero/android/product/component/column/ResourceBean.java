/*
 * Holds one column record as plain bean fields and moves it between screens as a Parcelable by
 * writing the whole bean as one JSON string through Gson and reading it back the same way. Several
 * accessors are aliases over one field, and setTitle and setCateid write resourcename and
 * channelid, so a write through any alias is seen by every reader of that field.
 */
package com.eldero.android.product.component.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.google.gson.Gson;

import java.util.List;

/**
 * A column (resource) of a channel, cached by ResourceBeanDao. isMine/sort keep the user's own
 * column choice and order; infoList/appList are the items the home page shows under it.
 * Callers name some fields in two spellings (resourceid/resourceId, resourcename/name...).
 */
public class ResourceBean implements Parcelable {
    /**
     * Boxed, so it can be null; unlike the transient lists, it is part of the parcel JSON.
     */
    private Long dbId;
    /**
     * Also written by setCateid, so a category id and a channel id share this one field.
     */
    private String channelid;
    /**
     * Read by getResourceid, getResourceId and getId. ColumnPresenter also passes it as the id
     * when it requests a column's lower levels.
     */
    private String resourceid;
    private String parid;
    /**
     * getName, getResourceName and getResourcename all read this field, and setTitle writes it
     * too.
     */
    private String resourcename;
    private String inventtype;
    private String commontype;
    private String coltype;
    private String hudongtype;
    private String hudongurl;
    private String lightapptype;
    private String lightappurl;
    private String resourcetype;
    private String cateimgurl;
    private String islogin;
    private String bannerid;
    /**
     * Like the other int fields, this reads 0 when the JSON lacks it, because it keeps its Java
     * default.
     */
    private int orderid;
    private int iscomment;
    private int issearch;
    private String time;
    private String applayout;
    /**
     * ColumnPresenter treats "0" as the more list and any other value as mine. Code reaches this
     * field through getIsMine and setIsMine.
     */
    private String ismine;
    /**
     * ColumnPresenter's sort update sets this to the column's index in the list, so 0 is first.
     */
    private int sort;
    private String picUrl;
    private String bgPicPath;
    /**
     * "1" marks a column whose lower levels ColumnPresenter fetches into the parent's cache.
     */
    private String isCate;
    private String isSingle;
    private String path;
    /**
     * transient keeps these lists out of Gson output, so a bean read back from a Parcel has null
     * infoList and appList, and they must be filled again.
     */
    private transient List<InfoBean> infoList;
    private transient List<LightAppBean> appList;

    public Long getDbId() { return dbId; }
    public void setDbId(Long v) { dbId = v; }
    public String getChannelid() { return channelid; }
    public void setChannelid(String v) { channelid = v; }
    public String getResourceid() { return resourceid; }
    public void setResourceid(String v) { resourceid = v; }
    public String getParid() { return parid; }
    public void setParid(String v) { parid = v; }
    public String getResourcename() { return resourcename; }
    public void setResourcename(String v) { resourcename = v; }
    public String getInventtype() { return inventtype; }
    public void setInventtype(String v) { inventtype = v; }
    public String getCommontype() { return commontype; }
    public void setCommontype(String v) { commontype = v; }
    public String getColtype() { return coltype; }
    public void setColtype(String v) { coltype = v; }
    public String getHudongtype() { return hudongtype; }
    public void setHudongtype(String v) { hudongtype = v; }
    public String getHudongurl() { return hudongurl; }
    public void setHudongurl(String v) { hudongurl = v; }
    public String getLightapptype() { return lightapptype; }
    public void setLightapptype(String v) { lightapptype = v; }
    public String getLightappurl() { return lightappurl; }
    public void setLightappurl(String v) { lightappurl = v; }
    public String getResourcetype() { return resourcetype; }
    public void setResourcetype(String v) { resourcetype = v; }
    public String getCateimgurl() { return cateimgurl; }
    public void setCateimgurl(String v) { cateimgurl = v; }
    public String getIslogin() { return islogin; }
    public void setIslogin(String v) { islogin = v; }
    public String getBannerid() { return bannerid; }
    public void setBannerid(String v) { bannerid = v; }
    public int getOrderid() { return orderid; }
    public void setOrderid(int v) { orderid = v; }
    public int getIscomment() { return iscomment; }
    public void setIscomment(int v) { iscomment = v; }
    public int getIssearch() { return issearch; }
    public void setIssearch(int v) { issearch = v; }
    public String getTime() { return time; }
    public void setTime(String v) { time = v; }
    public String getApplayout() { return applayout; }
    public void setApplayout(String v) { applayout = v; }
    public String getIsMine() { return ismine; }
    public void setIsMine(String v) { ismine = v; }
    public int getSort() { return sort; }
    public void setSort(int v) { sort = v; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String v) { picUrl = v; }
    public String getBgPicPath() { return bgPicPath; }
    public void setBgPicPath(String v) { bgPicPath = v; }
    public String getIsCate() { return isCate; }
    public void setIsCate(String v) { isCate = v; }
    public String getIsSingle() { return isSingle; }
    public void setIsSingle(String v) { isSingle = v; }
    public String getPath() { return path; }
    public void setPath(String v) { path = v; }
    public String getId() { return resourceid; }
    public String getResourceId() { return resourceid; }
    public void setResourceId(String v) { resourceid = v; }
    public String getName() { return resourcename; }
    public String getResourceName() { return resourcename; }
    public void setResourceName(String v) { resourcename = v; }
    /**
     * There is no separate title field: setTitle overwrites resourcename.
     */
    public void setTitle(String v) { resourcename = v; }
    /**
     * This writes channelid; there is no separate category field.
     */
    public void setCateid(String v) { channelid = v; }
    public void setResourceType(String v) { resourcetype = v; }
    public void setBannerId(String v) { bannerid = v; }
    public void setCommonType(String v) { commontype = v; }
    public void setIsSearch(int v) { issearch = v; }
    public List<InfoBean> getInfoList() { return infoList; }
    public void setInfoList(List<InfoBean> v) { infoList = v; }
    public List<InfoBean> getInfos() { return infoList; }
    public List<LightAppBean> getAppList() { return appList; }
    public void setAppList(List<LightAppBean> v) { appList = v; }
    public List<LightAppBean> getAppBeans() { return appList; }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    /** Parcelled as its JSON (transient fields stay out). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is built per call. The parcel holds exactly one string, so createFromParcel
        // must read exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel and rebuilds the bean from it with a
            // fresh Gson.
            return new Gson().fromJson(in.readString(), ResourceBean.class);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            // Only sizes an empty array; its entries stay null.
            return new ResourceBean[size];
        }
    };
}
