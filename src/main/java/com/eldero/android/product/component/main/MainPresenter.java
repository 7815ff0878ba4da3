/*
 * Loads the home-screen advertisement. The model's parameters go out in a signed request, and a
 * successful reply is parsed and passed to the attached view, while a failure only shows the error
 * message.
 */
package com.eldero.android.product.component.main;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.net.callback.ResultCallback;
import com.eldero.android.complat.utils.StringUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter<MainContract.View, ActivityEvent> implements MainContract.Presenter{
    private MainModel mMainModel = new MainModel();

    /**
     * 进入首页的广告加载
     */
    public void loadAdvertisement() {
        SignedApi.request("jmportalnzjk", "advertising", mMainModel.buildAdvertisingParams(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject advertisementObject=new JSONObject(data);
                    // getString throws JSONException when "result" or "message" is missing; the
                    // catch below only prints the trace, so nothing reaches the view.
                    String result=advertisementObject.getString("result");
                    String message=advertisementObject.getString("message");
                    // Only the exact pair result "true" and the success message counts; any other
                    // reply is dropped without notice.
                    if(("true").equals(result)&&("查询成功").equals(message)){
                        JSONObject advertisingobj=advertisementObject.getJSONObject("advertising");
                        String updatetime= advertisingobj.optString("utime","");
                        String imgpath= advertisingobj.optString("imgPath","");
                        String linkurl= advertisingobj.optString("linkUrl","");
                        // linkurl may be empty, but the ad is shown only with a non-empty update
                        // time and image path, and only while a view is still attached.
                        if(!StringUtils.isEmpty(updatetime)&&!StringUtils.isEmpty(imgpath)&&getView() != null){
                            getView().showAdvertisement(linkurl,imgpath,updatetime);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The view can be detached before the callback runs, so each callback checks it
                // before use.
                if(getView() != null){
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }
}
