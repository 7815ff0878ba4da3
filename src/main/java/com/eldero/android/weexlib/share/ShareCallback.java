/*
 * A PlatformActionListener whose three callbacks do nothing, so callers can subclass it and
 * override only the outcome they need.
 */
package com.eldero.android.weexlib.share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享结果监听的空实现，按需覆写
 */
public class ShareCallback implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
