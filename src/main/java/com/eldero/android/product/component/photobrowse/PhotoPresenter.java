/*
 * Drives the photo album screen. It fetches the album content and pulls out the picture URLs,
 * reads the comment count and collect state, toggles collection after a login check, and downloads
 * pictures into the public Pictures folder. Each reply reaches the view only if one is still
 * attached. Most failures toast the server message through the shared ViewCallback, and downloads
 * are tied to the activity lifecycle up to DESTROY.
 */
package com.eldero.android.product.component.photobrowse;

import android.os.Environment;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.base.BasePresenter;
import com.eldero.android.complat.http.DownLoader;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.product.component.article.ArticleModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.google.gson.Gson;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;

/**
 * 图集：图片（infocontent 的 pics）、评论数、收藏/取消收藏、保存与分享用的下载
 */
public class PhotoPresenter extends BasePresenter<PhotoConstract.View, ActivityEvent> implements PhotoConstract.Presenter {

    public void requestPhotos(String infoId) {
        SignedApi.request("jmportalnzjk", "infocontent", ArticleModel.infoParams(infoId, ""), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the reply onto PhotoEntity. The URL list keeps the order of pics, so a
                // page index equals its picture index.
                PhotoEntity entity = new Gson().fromJson(result, PhotoEntity.class);
                ArrayList<String> urls = new ArrayList<>();
                for (PhotoEntity.PicsBean pic : entity.getPics()) {
                    urls.add(pic.getUrl());
                }
                // The view may be gone when the reply arrives; the null check then drops the
                // result.
                if (getView() != null) {
                    getView().showPhoto(entity, urls);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (getView() != null) {
                    // On failure this screen also shows its empty state, while the other requests
                    // here only toast.
                    getView().showEmptyView();
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }

    public void requestCommentNum(String infoId, String resourceId, int type) {
        ArticleModel.requestCommentNum(infoId, resourceId, type, new ViewCallback() {
            @Override
            public void onSuccess(String num) {
                if (getView() != null) {
                    getView().showCommentNum(num);
                }
            }
        });
    }

    public void checkCollection(String resourceId, String infoId) {
        ArticleModel.checkCollection(infoId, new ViewCallback() {
            @Override
            public void onSuccess(String collected) {
                if (getView() != null) {
                    // Only the exact reply "1" counts as collected; anything else shows the
                    // uncollected button.
                    getView().showCollectBtn("1".equals(collected));
                }
            }
        });
    }

    public void addCollection(InfoBean info) {
        // Adding sends the title, while cancelling needs only the id and sends an empty title.
        collect(info.getInfoId(), info.getInfoTitle(), true);
    }

    public void cancelCollection(String infoId) {
        collect(infoId, "", false);
    }

    private void collect(String infoId, String title, boolean add) {
        // A logged-out user is sent to login and no request is made.
        if (!ArticleModel.isLoggedIn()) {
            if (getView() != null) {
                getView().intentLogin();
            }
            return;
        }
        ArticleModel.collect(infoId, title, add, new ViewCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() != null) {
                    // The button follows the requested action rather than a fresh read of the
                    // server state.
                    getView().showCollectBtn(add);
                    getView().toastMessage(add ? "收藏成功" : "已取消收藏");
                }
            }
        });
    }

    /** 保存到相册目录 Pictures/jmportal */
    public void downloadPicture(String url) {
        // The current time in milliseconds names the file, so saving one picture twice creates two
        // files.
        download(url, "jmportal", System.currentTimeMillis() + ".jpg", true);
    }

    /** 分享前下载到 Pictures/share/<name>.png */
    public void downloadSharePicture(String name, String url) {
        // The file name comes from the caller, and tell is false, so neither success nor failure
        // is reported to the user.
        download(url, "share", name + ".png", false);
    }

    /**
     * tell is true only for downloadPicture, so only saves to the album are toasted.
     */
    private void download(String url, String dir, String fileName, boolean tell) {
        // Example: dir "share" and name "a" give the folder <Pictures>/share/ and the file a.png.
        String path = FileUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + dir + "/";
        // The lifecycle binding ends the download when the activity reaches ActivityEvent.DESTROY.
        DownLoader.download(url).setSavePath(path).setFileName(fileName).execute(getLifecycle(), ActivityEvent.DESTROY, new RequestCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                if (tell && getView() != null) {
                    getView().toastMessage("图片已保存至" + file.getAbsolutePath());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (tell && getView() != null) {
                    getView().toastMessage(errorMsg);
                }
            }
        });
    }

    /**
     * Shared failure handling: subclasses write only onSuccess, and each failure toasts its
     * message if the view is still attached.
     */
    private abstract class ViewCallback extends ResultCallback<String> {
        @Override
        public void onFail(int errorCode, String errorMsg) {
            if (getView() != null) {
                getView().toastMessage(errorMsg);
            }
        }
    }
}
