/*
 * Downloads an installer package in a background service, then opens the system installer on the
 * result. startUpdateService puts the URL in an intent, and onHandleIntent passes it to
 * downloadApk, which saves the file under a fixed name in the downloads directory. The
 * DownloadCallback hooks drive a progress notification and local broadcasts under
 * ACTION_INSTANCE_DOWNLOAD. onStart must run before onProgress or success, because it creates
 * notificationUtils and sets fileUri, which the later steps read. On success the notification is
 * cancelled, a final 100% broadcast is sent, and an install activity is started.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.http.download.DownloadCallback;
import com.eldero.android.complat.utils.StorageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.NotificationUtils;

import java.io.File;

/** 使用IntentService处理安装包下载 */
public class DownloadIntentService extends IntentService {
    //发送下载信息的广播
    public static final String ACTION_INSTANCE_DOWNLOAD = "INSTANCE_DOWNLOAD";
    /**
     * onHandleIntent checks for this action, so intents with any other action do nothing.
     */
    private static final String ACTION_DOWNLOAD = "intentservice.action.download"; //启动下载任务的action
    private static final String DOWNLOAD_URL = "downloadUrl";   //下载地址

    /**
     * The same name is used as the download target and in the notification's file path, so both
     * point at one file.
     */
    private String apkName = "productAndroid.apk";
    /**
     * Null until onStart runs, which is why onFail checks it before cancelling.
     */
    private NotificationUtils notificationUtils;
    /**
     * Set in onStart and read in onProgress, so progress updates rely on onStart having run first.
     */
    private String fileUri;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    //启动下载服务
    public static void startUpdateService(Context context, String downloadUrl) {
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(DOWNLOAD_URL, downloadUrl);
        // IntentService runs queued intents one at a time on a worker thread, so repeated calls
        // run downloads in turn, not in parallel.
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            String downloadUrl = intent.getStringExtra(DOWNLOAD_URL);
            //文件下载
            downloadApk(downloadUrl, new DownloadCallback() {

                @Override
                public void onFail(String msg) {
                    if (notificationUtils != null) {
                        notificationUtils.cancelNotification();
                    }
                    // Failure sends progress 0 with the finish flag true, so receivers get "更新中0%"
                    // and cannot tell failure from success by the flag alone.
                    sendProgressBroadcast(0, true);
                }

                @Override
                public void onStart(long totalByte) {
                    notificationUtils = new NotificationUtils(DownloadIntentService.this);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Path of the downloaded file, used only as the data of the notification's tap
                    // intent.
                    fileUri = StorageUtils.getDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + apkName;
                    intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                    PendingIntent intent1 = PendingIntent.getActivity(DownloadIntentService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    notificationUtils.showNotification("更新提示", "客户端版本更新", 0, intent1);
                    sendProgressBroadcast(0, false);
                }

                @Override
                public void onProgress(int progress) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                    PendingIntent intent1 = PendingIntent.getActivity(DownloadIntentService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    // Each progress value re-shows the notification with a new intent, e.g. 40
                    // shows the bar at 40 and broadcasts "更新中40%".
                    notificationUtils.showNotification("更新提示", "客户端版本更新", progress, intent1);
                    sendProgressBroadcast(progress, false);
                }
            });
        }
    }

    private void downloadApk(String downloadUrl, DownloadCallback downloadCallback) {
        String destFileDir = StorageUtils.getDirPath(Environment.DIRECTORY_DOWNLOADS);
        String destFileName = apkName;
        // The DownloadCallback gets start, progress and failure events, and the ResultCallback
        // gets the finished File.
        HttpClient.download(downloadUrl, downloadCallback)
                .setDirPath(destFileDir)
                .setFileName(destFileName)
                .execute(new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // This relies on onStart having created notificationUtils before the
                        // download finished.
                        notificationUtils.cancelNotification();
                        sendProgressBroadcast(100, true);
                        //安装App(兼容7.0)
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A service is not an activity, so starting an activity from it needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri;
                        //7.0 以上的系统disFile会报错使用FileProvider
                        if (Build.VERSION.SDK_INT < 24) {
                            uri = Uri.fromFile(file);
                        } else {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The authority has to match a FileProvider declared with this name in
                            // the manifest, or getUriForFile throws.
                            String authority = getPackageName() + ".fileprovider";
                            uri = FileProvider.getUriForFile(DownloadIntentService.this, authority, file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * 发送广播
     */
    private void sendProgressBroadcast(int count, boolean isSuccess) {
        Intent intent = new Intent(ACTION_INSTANCE_DOWNLOAD);
        // The text is built from count, e.g. 55 gives "更新中55%". The key "finsh" is spelled as
        // written, and receivers must use it exactly.
        intent.putExtra("progress", "更新中" + count + "%");
        intent.putExtra("finsh", isSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
