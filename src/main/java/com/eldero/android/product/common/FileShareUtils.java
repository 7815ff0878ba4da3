/*
 * Shares a local file through the system chooser. shareFile checks that the file exists and turns
 * it into a content URI through the app's FileProvider. startShareChooser then builds a SEND
 * intent whose MIME type is guessed from the extension of the file name.
 */
package com.eldero.android.product.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileShareUtils {
    /**
     * Text after the last dot, lowercased, e.g. "report.PDF" gives "pdf"; with no dot, or on empty
     * input, it returns "".
     */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int position = url.lastIndexOf('.');
        if (position == -1) {
            return "";
        }
        return url.substring(position + 1, url.length()).toLowerCase();
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".provider" and has to match the FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        String pAuthority = context.getPackageName() + ".provider";
        Uri fileUri = FileProvider.getUriForFile(context, pAuthority, file);
        return fileUri;
    }

    public static void shareFile(Context context, String path) {
        File path1 = new File(path);
        if (path1.exists()) {
            Uri fileUri = getFileUri(context, path1);
            startShareChooser(context, fileUri, path1.getName());
        } else {
            Toast.makeText(context, "没有找到可分享的文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按文件扩展名确定类型，调起系统分享选择框
     */
    @SuppressLint("WrongConstant")
    private static void startShareChooser(Context context, Uri uri, String fileName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(fileName));
        // Unknown extensions fall back to the wildcard type so that any app can be offered.
        if (type == null) {
            type = "*/*";
        }
        shareIntent.setType(type);
        context.startActivity(Intent.createChooser(shareIntent, "分享"));
    }
}
