/*
 * Single method that hands a CHDialogInfo object to the implementer.
 */
package cn.com.torromex.sccaauthsdk.listener;

import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;

public interface DialogCallBack {
    void dialogCallBack(CHDialogInfo info);
}
