/*
 * A Fragment that renders the Weex bundle named by its URL argument in a new WXSDKInstance each
 * time its view is created, and passes activity results and destruction to that instance. The URL
 * argument must be set, for example through WeexFragment.newInstance, because requireArguments
 * throws otherwise.
 */
package com.eldero.android.weexlib.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * 承载 weex 页面的 Fragment：打开参数 URL 的 bundle，把页面结果与销毁交给实例的 module
 */
public class WeexIntentFragment extends Fragment {
    public static final String URL = "URL";

    private WXSDKInstance mInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, such as on return from the back stack, the old instance
        // is destroyed before a new one replaces it.
        if (mInstance != null) mInstance.onActivityDestroy();
        mInstance = new WXSDKInstance(requireActivity());
        mInstance.renderByUrl(requireContext().getPackageName(), requireArguments().getString(URL), null, null, WXRenderStrategy.APPEND_ASYNC);
        return new FrameLayout(requireContext());
    }

    public WXSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null checks cover calls that arrive before any view was created.
        if (mInstance != null) mInstance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) mInstance.onActivityDestroy();
    }
}
