/*
 * Holds the splash data: three text values and a list of pictures, of which showSplash reads the
 * first entry's link and caption. @Keep stops code shrinking from removing or renaming the class
 * and its members.
 */
package com.eldero.android.product.component.splash;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SplashEntity {

    private String flag;
    private String logintype;
    private String overall;
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public String getOverall() {
        return overall;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

}
