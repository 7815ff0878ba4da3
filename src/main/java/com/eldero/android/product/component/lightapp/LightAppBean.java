package com.eldero.android.product.component.lightapp;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LightAppBean {
    @Id(autoincrement=true)
    private Long id;

    private String appid;//唯一标识
    private String resourceid;//栏目id
    private String appname;//名字
    private String url;//点击的url
    private String iconpath;//图标路径
    private String isopen;
    private String isshowtopview;
    private String hudongtype;

    private String lightapptype;
    private String collectionTime;//收藏时间
    private String mark;


    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getCollectionTime() {
        return this.collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getHudongtype() {
        return this.hudongtype;
    }

    public void setHudongtype(String hudongtype) {
        this.hudongtype = hudongtype;
    }

    public String getIconpath() {
        return this.iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIsopen() {
        return this.isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getIsshowtopview() {
        return this.isshowtopview;
    }

    public void setIsshowtopview(String isshowtopview) {
        this.isshowtopview = isshowtopview;
    }

    public String getLightapptype() {
        return this.lightapptype;
    }

    public void setLightapptype(String lightapptype) {
        this.lightapptype = lightapptype;
    }

    public String getMark() {
        return this.mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getResourceid() {
        return this.resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Generated(hash = 185881653)
    public LightAppBean(Long id, String appid, String resourceid, String appname,
            String url, String iconpath, String isopen, String isshowtopview,
            String hudongtype, String lightapptype, String collectionTime,
            String mark) {
        this.id = id;
        this.appid = appid;
        this.resourceid = resourceid;
        this.appname = appname;
        this.url = url;
        this.iconpath = iconpath;
        this.isopen = isopen;
        this.isshowtopview = isshowtopview;
        this.hudongtype = hudongtype;
        this.lightapptype = lightapptype;
        this.collectionTime = collectionTime;
        this.mark = mark;
    }

    @Generated(hash = 1021376386)
    public LightAppBean() {
    }

}
