// Stand-in for the CyberID SDK's request parameters.
package cn.wh.auth.bean;

public class WParams {
    public final String orgID, appID, bizSeq;
    public final int type;

    public WParams(String orgID, String appID, String bizSeq, int type) {
        this.orgID = orgID;
        this.appID = appID;
        this.bizSeq = bizSeq;
        this.type = type;
    }
}
