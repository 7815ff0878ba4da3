/*
 * Resolves an image Uri to a readable file path, trying three ways in turn. A file Uri gives its
 * path directly. A content Uri first asks the media store for its DATA column. If that fails, the
 * content is copied into a new cache file and that file's path is returned.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtil {

    /** 取相册图片的文件路径；没有路径的内容 Uri 先复制到图片缓存 */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A path counts only if the column is set and the file is really on disk; otherwise
            // the code falls through to the copy.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LogUtils.warn("图片路径查询失败", e);
        }
        String target = CacheUtil.getImageRandomPath(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. A null stream from
            // openInputStream throws here and, like any read or write error, lands in the catch
            // that returns null.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            LogUtils.warn("图片读取失败", e);
            return null;
        }
        return target;
    }
}
