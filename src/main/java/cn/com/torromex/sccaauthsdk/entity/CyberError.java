/*
 * Lists result codes of the identifier conversion service, each pairing a string code with a
 * Chinese message: 200 means success, 501 to 505 are specific failures and 599 covers anything
 * else.
 */
package cn.com.torromex.sccaauthsdk.entity;

/**
 * 赛博服务-标识码转换业务错误
 */
public enum CyberError {
    SUCC("200","获取成功"),
    BIZSEQERROR("501","BizSeq为空"),
    BIZNOTEERROR("502","bizNote不能为空"),
    USERLOGINERROR("503","用户未登录"),
    SERVERERROR("504","服务器异常"),
    GETFACEIMGERROR("505","获取人像异常"),
    UNKNOWERROR("599","未知异常");

    private String code;
    private String msg;

    CyberError(String code, String msg){
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
