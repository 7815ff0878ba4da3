/*
 * Keeps a fixed, ordered table from map app display names to package names, and filters it down to
 * the apps installed on the device.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtil {
    /**
     * Insertion order sets the order of the names that mapAppList returns and the map dialog
     * shows.
     */
    public static final Map<String, String> MAP_APPS = new LinkedHashMap<>();

    static {
        MAP_APPS.put("百度地图", "com.baidu.BaiduMap");
        MAP_APPS.put("高德地图", "com.autonavi.minimap");
        MAP_APPS.put("腾讯地图", "com.tencent.map");
    }

    /** 已安装的地图应用名称 */
    public static ArrayList<String> mapAppList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry<String, String> e : MAP_APPS.entrySet()) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // which skips that name.
                context.getPackageManager().getPackageInfo(e.getValue(), 0);
                list.add(e.getKey());
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return list;
    }
}
