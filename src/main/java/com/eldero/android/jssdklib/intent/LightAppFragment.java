/*
 * Hosts a Cordova web view inside a fragment. newInstance packs the URL, title, isgoback and
 * top-bar type into arguments. onCreateView reads them back, builds the Cordova interface and web
 * view from the plugin entries and preferences of the parsed Cordova config, and loads the URL.
 * The host activity must be an AppCompatActivity because of the cast in onCreateView. Activity
 * results return through the fragment to Cordova, and the web view is destroyed along with the
 * fragment's view.
 */
package com.eldero.android.jssdklib.intent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eldero.android.jssdklib.R;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 频道中的轻应用页：布局与插件同 WebviewActivity
 */
public class LightAppFragment extends Fragment {
    private CordovaInterfaceImpl cordovaInterface;
    private CordovaWebView appView;

    public static LightAppFragment newInstance(String url, String title, String isgoback, String topType) {
        Bundle args = new Bundle();
        args.putString(WebviewActivity.URL, url);
        args.putString(WebviewActivity.TITLE, title);
        args.putString(WebviewActivity.ISGOBACK, isgoback);
        args.putString(WebviewActivity.TOP_TYOE, topType);
        LightAppFragment fragment = new LightAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View root = inflater.inflate(R.layout.jssdk_webview, container, false);
        // A top type of "1" hides the whole top bar; any other value, null included, shows it.
        root.findViewById(R.id.top_rl).setVisibility("1".equals(args.getString(WebviewActivity.TOP_TYOE)) ? View.GONE : View.VISIBLE);
        ((TextView) root.findViewById(R.id.webview_title)).setText(args.getString(WebviewActivity.TITLE));
        root.findViewById(R.id.error_rl).setVisibility(View.GONE);
        // parse must run before init, which reads the plugin entries and preferences from the
        // parser.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(requireContext());
        // Plugins start screens through this fragment, so their results come back to onActivityResult below.
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) requireActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                // Registering the plugin first lets CordovaInterfaceImpl hand the matching result
                // to it when onActivityResult forwards that result.
                setActivityResultCallback(command);
                LightAppFragment.this.startActivityForResult(intent, requestCode);
            }
        };
        appView = new CordovaWebViewImpl(new SystemWebViewEngine((SystemWebView) root.findViewById(R.id.cordova_webview)));
        appView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        // onCordovaInit needs the plugin manager, which exists only after init, so this call must
        // come after it.
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        // Back steps through the page history and refresh reloads the current URL; the close
        // button is hidden but keeps its space.
        root.findViewById(R.id.top_back_iv).setOnClickListener(v -> appView.backHistory());
        root.findViewById(R.id.top_refresh_iv).setOnClickListener(v -> appView.loadUrl(appView.getUrl()));
        root.findViewById(R.id.top_close_iv).setVisibility(View.INVISIBLE);
        appView.loadUrl(args.getString(WebviewActivity.URL));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the plugin registered in startActivityForResult receives its result.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is torn down with the view rather than the fragment, because onCreateView
        // builds a new one each time the view is created.
        appView.handleDestroy();
    }
}
