// Stand-in for the closed CloudWalk bank-card SDK: the recogniser's callbacks.
package cn.cloudwalk.jni.callback;

import cn.cloudwalk.jni.BankCardInfo;

public interface BankCardCallback {
    void BankCardRecognizing();

    void BankCardData(BankCardInfo info);

    void BankCardInfo(BankCardInfo info);
}
