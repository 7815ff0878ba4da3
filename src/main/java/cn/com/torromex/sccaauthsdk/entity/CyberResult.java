/*
 * Plain mutable holder for the business type and number returned by the identifier conversion
 * service. It has no builder and is not Serializable, so it is created with the default
 * constructor and filled through setters.
 */
package cn.com.torromex.sccaauthsdk.entity;

/**
 * 赛博服务-标识码转换服务返回类
 */
public class CyberResult{
    /**
     * 业务类型
     */
    private String bizType;
    /**
     * 业务号码
     */
    private String bizNo;

    public String getBizNo() {
        return bizNo;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String toString() {
        return "CyberResult("
                + "bizType=" + this.getBizType()
                + ", bizNo=" + this.getBizNo()
                + ")" ;
    }
}
