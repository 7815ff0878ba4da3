/*
 * A WeexIntentFragment with a factory that stores the bundle URL in the arguments, under the URL
 * key the parent reads in onCreateView.
 */
package com.eldero.android.weexlib.intent;

import android.os.Bundle;

/**
 * 频道中的 weex 页
 */
public class WeexFragment extends WeexIntentFragment {

    public static WeexFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        WeexFragment fragment = new WeexFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
