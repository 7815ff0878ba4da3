package cn.com.torromex.sccaauthsdk.listener;

/** 登录成功回调，参数为缓存的登录数据 */
public interface LoginCallBack {
    void success(String loginData);
}
