/*
 * Requests the splash configuration, keeps the cached splash image in step with the server's flag,
 * and reports data collection. A changed flag is written to splash_flag before downloadPic runs.
 * downloadPic reads that preference for the file name, so the download lands at the path
 * SplashModel later looks up. Every view call is guarded by getView() != null.
 */
package com.eldero.android.product.component.splash;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.DownLoader;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.util.Map;

class SplashPresenter extends BasePresenter<SplashContract.View, ActivityEvent>
        implements SplashContract.Preserent {
    private SplashModel mSplashModel = new SplashModel();
    private UserModel userModel = new UserModel();


    /**
     * The server reply is not acted on; both callbacks are empty.
     */
    @Override
    public void reportDataCollect(final String province, final String city) {


        Map<String, String> dataParams = mSplashModel.buildCollectParams(userModel.getUserInfo(), province, city);

        SignedApi.request("jdaasnzjk", "jdasscollect", dataParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }

    /**
     * The path is "" when no file exists for the current flag.
     */
    public void showLocalSplash() {
        if (getView() != null) {
            getView().showLocalPic(mSplashModel.getLocalPicPath());
        }
    }

    @Override
    public void handleDownloadResult() {
        // Only the copy result picks which view method runs; the scanner broadcast does not.
        if (mSplashModel.saveToGallery()) {
            if (getView() != null) {
                getView().downloadSuccess();
            }
        } else {
            if (getView() != null) {
                getView().downloadFailed();
            }
        }
    }

    @Override
    public void requestSplash() {

        // This is the flag cached before the request, or "-1", captured so the reply can be
        // compared against it.
        final Map<String, String> splashParams = mSplashModel.buildSplashParams();

        final String flag = splashParams.get("flag");

        SignedApi.request("jmportalnzjk", "splash", splashParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                SplashEntity splashEntity = null;

                try {
                    //使用Gson进行解析
                    Gson gson = new Gson();
                    // Malformed JSON leaves splashEntity null, and then nothing is stored or
                    // shown.
                    splashEntity = gson.fromJson(data, SplashEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (splashEntity == null) {
                    return;
                }
                //配置登录接口类型参数
                if (splashEntity.getLogintype() != null) {
                    // login_type is stored whenever present, whether or not the flag changed.
                    PreferenceUtils.getInstance().put("login_type",
                            splashEntity.getLogintype());
                }

                // For a new flag, it is stored first. Any file already saved under the new name is
                // then deleted so it is not reused, and the first picture is downloaded. With no
                // pictures, the view gets a null path.
                if (splashEntity.getFlag() != null &&
                        !splashEntity.getFlag().equals(flag)) {

                    PreferenceUtils.getInstance().put("splash_flag",
                            splashEntity.getFlag());
                    //清除本地backgroudPath
                    FileUtils.deleteFile(mSplashModel.localpic + "splash" + splashEntity.getFlag() + ".jpg");

                    //下载图片
                    if (splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
                        downloadPic(splashEntity.getPics().get(0).getPic());
                    } else {
                        if (getView() != null) {
                            getView().showLocalPic(null);
                        }
                    }

                } else {
                    // When the flag is unchanged, the picture is downloaded again only if the
                    // cached file is missing.
                    String local_pic = mSplashModel.getLocalPicPath();
                    if (local_pic == null || "".equals(local_pic)) {
                        if (splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
                            downloadPic(splashEntity.getPics().get(0).getPic());
                        }
                    }
                }

                // The entity is shown whenever it has pictures, even while a download is still
                // running.
                if (splashEntity.getPics() != null && splashEntity.getPics().size() > 0) {
                    if (getView() != null) {
                        getView().showSplash(splashEntity);
                    }
                }
            }


            @Override
            public void onFail(int errorCode, String msg) {
                if (getView() != null) {
                    getView().toastMessage(msg);
                }
            }
        });
    }


    private void downloadPic(String picUrl) {
        // The flag is read when the call runs, after requestSplash stored the new one. The
        // download is bound to the activity and stops at DESTROY, and failures are ignored.
        final String flag = PreferenceUtils.getInstance().getString("splash_flag", "");
        DownLoader.download(picUrl)
                .setSavePath(mSplashModel.localpic)
                .setFileName("splash" + flag + ".jpg")
                .execute(getLifecycle(), com.trello.rxlifecycle3.android.ActivityEvent.DESTROY, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(File data) {
                        if (getView() != null) {
                            getView().showLocalPic(data.getPath());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                });
    }


}
