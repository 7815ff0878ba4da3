// Stand-in for the closed Weex SDK: render strategy constants.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
