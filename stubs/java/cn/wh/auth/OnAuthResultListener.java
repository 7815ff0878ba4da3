// Stand-in for the CyberID (network identity) SDK callback type.
package cn.wh.auth;

import cn.wh.auth.bean.Result;

public interface OnAuthResultListener {
    void onResult(Result result);
}
