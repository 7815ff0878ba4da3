/*
 * Stores objects as fastjson strings in the private "share_data" SharedPreferences file and builds
 * folder paths under external storage. put serializes a value to JSON under a key and get parses
 * it back into the given class, so reads use the same or a compatible class. remove, clear,
 * contains and getAll work on that same file. Each path helper creates its folder with FileUtil
 * before returning it.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Map;

public class CacheUtil {

    private static final String FILE_NAME = "share_data";

    private static final String DOWNLOAD = "download";

    private static final String IMAGE = "image";

    /**
     * 插入model
     *
     * @param context
     * @param key
     * @param value   要保存的对象
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //实体转json字符串
        String jsonString = JSON.toJSONString(value);
        editor.putString(key, jsonString);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a get right after sees the value.
        editor.apply();
    }

    /**
     * 获取对象
     *
     * @param context
     * @param key
     * @param clazz   要转换成的实体类的class对象
     * @return
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // A missing key is read as an empty string before it is parsed.
        String jsonString = sharedPreferences.getString(key, "");
        return JSON.parseObject(jsonString, clazz);
    }

    /**
     * 移除指定key
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();

    }

    /**
     * 清空所有内容
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only keys in "share_data" are removed; other preference files are untouched.
        editor.clear();
        editor.apply();
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // JSON.toJSONString(null) gives the text "null", so after put with a null value this
        // returns true.
        return sharedPreferences.contains(key);

    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Values come back as the stored JSON strings, not as parsed objects.
        return sharedPreferences.getAll();

    }

    public static String getAppCache(Context context) {
        // The result is the external storage root followed by the package name, e.g. root/pkg.
        String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName();
        FileUtil.createFolder(path);
        return path;
    }

    public static String getImageCache(Context context) {
        String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() +
                File.separator +
                IMAGE;
        FileUtil.createFolder(path);
        return path;
    }

    public static String getImageRandomPath(Context context) {
        String imagePath = getImageCache(context);
        // Each call builds a new UUID name, e.g. root/pkg/image/<uuid>.jpg, and getImageCache
        // recreates the folder if it is missing.
        String imageName = UUIDUtil.getUUID();
        return imagePath + File.separator + imageName + ".jpg";
    }

    public static String getDownCache(Context context) {
        String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() +
                File.separator +
                DOWNLOAD;
        FileUtil.createFolder(path);
        return path;
    }
}
