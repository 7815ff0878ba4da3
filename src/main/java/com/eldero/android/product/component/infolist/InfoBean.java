/*
 * Holds one info item as plain fields with getters and setters, plus a second set of accessors
 * under other spellings that read and write those same fields. It crosses Android component
 * boundaries as a Parcelable by turning itself into one Gson JSON string and back. Gson works on
 * the fields themselves, so the parcel form follows the field names, not the accessor names.
 */
package com.eldero.android.product.component.infolist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * One info item (article, picture set, map point...). Cached by InfoBeanDao (mark "c" = home page,
 * "m" = messages). The list replies name the fields titleid/titletext/...; the home page names
 * them infoId/infoTitle/...: both names reach the same field.
 */
public class InfoBean implements Parcelable {
    /**
     * Boxed, so it stays null until a value is set.
     */
    private Long id;
    private String infoId;
    private String infoTitle;
    private String titleSubtext;
    private String time;
    private String source;
    /**
     * An int, so an item whose value was never set reads as 0, like topId, commentcount and
     * iscomment.
     */
    private int orderId;
    private String imageurl;
    private String url;
    private int topId;
    private String poiLocation;
    private String poiType;
    private String address;
    private String infotype;
    private String listType;
    private String ztid;
    private String zname;
    private int commentcount;
    private int iscomment;
    private String audiotime;
    private String audiourl;
    private String tagName;
    private String tagColor;
    private String mark;
    /**
     * Filled by InfoListModel from the resourceid of each raw item in an infolist reply.
     */
    private String resourceId;

    public Long getId() { return id; }
    public void setId(Long v) { id = v; }
    public String getInfoId() { return infoId; }
    public void setInfoId(String v) { infoId = v; }
    public String getInfoTitle() { return infoTitle; }
    public void setInfoTitle(String v) { infoTitle = v; }
    public String getTitleSubtext() { return titleSubtext; }
    public void setTitleSubtext(String v) { titleSubtext = v; }
    public String getTime() { return time; }
    public void setTime(String v) { time = v; }
    public String getSource() { return source; }
    public void setSource(String v) { source = v; }
    public int getOrderId() { return orderId; }
    public void setOrderId(int v) { orderId = v; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String v) { imageurl = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public int getTopId() { return topId; }
    public void setTopId(int v) { topId = v; }
    public String getPoiLocation() { return poiLocation; }
    public void setPoiLocation(String v) { poiLocation = v; }
    public String getPoiType() { return poiType; }
    public void setPoiType(String v) { poiType = v; }
    public String getAddress() { return address; }
    public void setAddress(String v) { address = v; }
    public String getInfotype() { return infotype; }
    public void setInfotype(String v) { infotype = v; }
    public String getListType() { return listType; }
    public void setListType(String v) { listType = v; }
    public String getZtid() { return ztid; }
    public void setZtid(String v) { ztid = v; }
    public String getZname() { return zname; }
    public void setZname(String v) { zname = v; }
    public int getCommentcount() { return commentcount; }
    public void setCommentcount(int v) { commentcount = v; }
    public int getIscomment() { return iscomment; }
    public void setIscomment(int v) { iscomment = v; }
    public String getAudiotime() { return audiotime; }
    public void setAudiotime(String v) { audiotime = v; }
    public String getAudiourl() { return audiourl; }
    public void setAudiourl(String v) { audiourl = v; }
    public String getTagName() { return tagName; }
    public void setTagName(String v) { tagName = v; }
    public String getTagColor() { return tagColor; }
    public void setTagColor(String v) { tagColor = v; }
    public String getMark() { return mark; }
    public void setMark(String v) { mark = v; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String v) { resourceId = v; }
    /**
     * From here on every accessor is an alias. getTitleid, setTitleid and setTitleId all use
     * infoId, while getTitle, setTitle, getTitletext and setTitleText all use infoTitle, and so
     * on. Writing through any one spelling changes what every other spelling returns. Some aliases
     * exist only as setters, for example setInfoType, setCommentCount, setIsComment, setAudioTime
     * and setAudioUrl, so those values are read back through the primary getter.
     */
    public String getTitleid() { return infoId; }
    public void setTitleid(String v) { infoId = v; }
    public void setTitleId(String v) { infoId = v; }
    public String getTitle() { return infoTitle; }
    public void setTitle(String v) { infoTitle = v; }
    public String getTitletext() { return infoTitle; }
    public void setTitleText(String v) { infoTitle = v; }
    public String getTitlesubtext() { return titleSubtext; }
    public void setTitlesubtext(String v) { titleSubtext = v; }
    public String getSubtitle() { return titleSubtext; }
    public void setSubtitle(String v) { titleSubtext = v; }
    public String getSendtime() { return time; }
    public void setSendTime(String v) { time = v; }
    public int getOrderid() { return orderId; }
    public void setOrderid(int v) { orderId = v; }
    public int getTopid() { return topId; }
    public void setTopid(int v) { topId = v; }
    public String getImageUrl() { return imageurl; }
    public void setImageUrl(String v) { imageurl = v; }
    public String getPoilocation() { return poiLocation; }
    public void setPoilocation(String v) { poiLocation = v; }
    public String getPoitype() { return poiType; }
    public void setPoitype(String v) { poiType = v; }
    public void setInfoType(String v) { infotype = v; }
    public String getListtype() { return listType; }
    public void setListtype(String v) { listType = v; }
    public void setCommentCount(int v) { commentcount = v; }
    public void setIsComment(int v) { iscomment = v; }
    public void setAudioTime(String v) { audiotime = v; }
    public void setAudioUrl(String v) { audiourl = v; }
    public String getTagname() { return tagName; }
    public void setTagname(String v) { tagName = v; }
    public String getTagcolor() { return tagColor; }
    public void setTagcolor(String v) { tagColor = v; }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    /** Parcelled as its Gson JSON, which carries every field (none is transient). */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, so createFromParcel reads exactly one string back; any
        // further write here needs a matching read in CREATOR in the same order.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
        @Override
        public InfoBean createFromParcel(Parcel in) {
            // Gson rebuilds the bean from the field-name keys that toJson wrote. Gson skips null
            // fields by default when writing, so those fields come back null, or 0 for the int
            // fields.
            return new Gson().fromJson(in.readString(), InfoBean.class);
        }

        @Override
        public InfoBean[] newArray(int size) {
            // The slots start null; the framework fills them through createFromParcel.
            return new InfoBean[size];
        }
    };
}
