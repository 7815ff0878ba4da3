/*
 * Builds the request parameters for the splash and data-collection calls, and finds or exports the
 * cached splash image. The image lives at localpic + "splash" + flag + ".jpg", where flag is the
 * splash_flag preference. getLocalPicPath and saveToGallery both read that preference, so both
 * refer to the image named by the latest stored flag. Sex and age in the collection payload are
 * derived from an identity-card number chosen by user type.
 */
package com.eldero.android.product.component.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.user.UserInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SplashModel {
    /**
     * Stays empty when the external pictures path is unavailable, so cached-image paths then begin
     * with "splash" alone.
     */
    public String localpic = "";

    public SplashModel() {
        String picPath = PathUtils.getExternalFilesPath(Environment.DIRECTORY_PICTURES);
        if (!StringUtils.isEmpty(picPath)) {
            localpic =  picPath + "/splash/";
        }
    }

    /**
     * Collection payload with burypointtype fixed at "1". Both userid and ecode carry the app
     * uuid. A null userInfo gives an empty name and the default sex and age.
     */
    public Map<String, String> buildCollectParams(UserInfoBean userInfo, String province, String city) {
        String uuid = AppConfig.getUuid();
        Map<String, String> map = new HashMap<>();
        map.put("channelid", "YOUR_CHANNEL_ID");
        map.put("name", userInfo == null ? "" : userInfo.getName());
        map.put("userid", uuid);
        map.put("ecode", uuid);
        map.put("province", province);
        map.put("city", city);
        map.put("burypointtype", "1");
        map.put("createtime", DateUtils.formatMillis(System.currentTimeMillis()));
        putSexAndAge(userInfo, map);
        return map;
    }

    /**
     * For usertype 1 the number is papersnumber, used only when paperstype is "1". For usertype 2
     * it is cardid. With no number, sex is "3" and age is "0". A length other than 15 or 18 adds
     * no sex or age keys at all.
     */
    private void putSexAndAge(UserInfoBean userInfo, Map<String, String> map) {
        String idcard = "";
        if (userInfo != null) {
            int usertype = userInfo.getUsertype();
            if (usertype == 1 && "1".equals(userInfo.getPaperstype()) && !StringUtils.isEmpty(userInfo.getPapersnumber())) {
                idcard = userInfo.getPapersnumber();
            } else if (usertype == 2 && !StringUtils.isEmpty(userInfo.getCardid())) {
                idcard = userInfo.getCardid();
            }
        }

        if (StringUtils.isEmpty(idcard)) {
            map.put("sex", "3");
            map.put("age", "0");
        } else {
            int index = idcard.length();
            // For 15 characters, sex is the parity of the last three digits (even gives "0", odd
            // gives "1"). The birth date is yyMMdd at offset 6 with "19" prefixed.
            // Integer.parseInt throws on non-digit characters, and nothing here catches it.
            if (index == 15) {
                String sex = idcard.substring(index - 3) ;
                if (Integer.parseInt(sex) % 2 == 0) {
                    map.put("sex", "0");
                } else {
                    map.put("sex", "1");
                }
                String brithYear = "19" + idcard.substring(6,8);
                String brithMonth = idcard.substring(8,10);
                String brithDay= idcard.substring(10,12);
                String age1 = calculateAge(brithYear,brithMonth,brithDay);
                map.put("age", age1);

            } else if (index == 18) {
                String sex = idcard.substring(index - 4, index - 1);
                if (Integer.parseInt(sex) % 2 == 0) {
                    map.put("sex", "0");
                } else {
                    map.put("sex", "1");
                }

                String year = idcard.substring(6,10);
                String month = idcard.substring(10,12);
                String day = idcard.substring(12,14);
                String age = calculateAge(year,month,day);
                map.put("age", age);
            }
        }
    }

    /**
     * Subtracts one from the year difference while this year's birthday is still ahead. For
     * example, a difference of 39 with the same month, a current day of 11 and a birth day of 12
     * gives m=0 and d=-1, so the result is 38. A difference of zero or less gives 0.
     */
    private String calculateAge(String Ybirth, String Mbirth, String Dbirth) {
        int age = 0;
        Calendar cal1 = Calendar.getInstance();
        int nowYear = cal1.get(Calendar.YEAR);
        int nowMonth = cal1.get(Calendar.MONTH) + 1;
        int nowDay = cal1.get(Calendar.DAY_OF_MONTH);

        int birthYear = Integer.parseInt(Ybirth);
        int birthMonth = Integer.parseInt(Mbirth);
        int birthDay = Integer.parseInt(Dbirth);

        age = nowYear - birthYear;

        //计算月份差距
        int m = nowMonth - birthMonth;

        int d = nowDay - birthDay;

        if (age <= 0) {
            age = 0;
        } else if (m < 0 || (m == 0 && d < 0)) {
            age = age - 1;
        }
        return age + "";
    }

    /**
     * uniquecode and tokenuuid come from the same Date, and the token encrypts that time with a
     * salt and the uuid. flag is the stored splash_flag, or "-1" when none is stored, and
     * SplashPresenter compares the server's flag against it.
     */
    public Map<String, String> buildSplashParams() {
        Date date = new Date();
        String uuid = AppConfig.getUuid();
        String flag = PreferenceUtils.getInstance().getString("splash_flag", "-1");

        Map<String, String> splashParams = new HashMap<>();
        splashParams.put("siteid", LogUtils2.getSiteId());
        splashParams.put("version", "1.2.9");
        splashParams.put("clienttype", "3");
        splashParams.put("uuid", uuid);
        splashParams.put("uniquecode", date.getTime() + "");
        splashParams.put("tokenuuid", CryptoUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        splashParams.put("flag", flag);

        return splashParams;
    }

    /**
     * Copies the current flag's image to Pictures/jmportal under a timestamped name, then asks the
     * media scanner to index it. Scanner errors are only logged, so the return value reflects the
     * copy alone.
     */
    public boolean saveToGallery() {
        //把已下载的图片复制到相册中
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.CHINA);
        String newPath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/"
                + simpleDateFormat.format(new Date()) + ".jpg";
        String flag = PreferenceUtils.getInstance().getString("splash_flag", "");
        boolean flag_copy = FileUtils.copyFile(localpic + "splash" + flag + ".jpg",
                newPath);

        //刷新相册
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(newPath)));
                AppContextUtils.getContext().sendBroadcast(scanIntent);
            } else {
                AppContextUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag_copy;
    }

    /**
     * Returns the path only when that file exists, otherwise "" and never null.
     */
    public String getLocalPicPath() {
        String flag = PreferenceUtils.getInstance().getString("splash_flag", "");
        String flag_pic_path = localpic + "splash" + flag + ".jpg";
        if (FileUtils.isFileExists(flag_pic_path)) {
            return flag_pic_path;
        } else {
            return "";
        }
    }
}
