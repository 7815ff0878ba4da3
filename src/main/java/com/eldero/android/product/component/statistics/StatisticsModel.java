/*
 * Builds the parameter maps for the requests StatisticsModule sends. These are data-collection
 * records with sex and age taken from the user's card number, app key and secret lookups, and
 * usage counts. The last two sign requests the same way: uniquecode is the current millisecond
 * time, and tokenuuid encrypts that time with a salt and the device id.
 */
package com.eldero.android.product.component.statistics;

import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.user.UserInfoBean;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsModel {



    /**
     * Same fields as the splash collection, but the caller supplies burypointtype. Sex and age are
     * merged in from putSexAndAge.
     */
    public Map<String, String> buildCollectParams(UserInfoBean userInfo, String province, String city, String type) {
        String uuid = AppConfig.getUuid();
        Map<String, String> map = new HashMap<>();
        map.put("channelid", "YOUR_CHANNEL_ID");
        map.put("name", userInfo == null ? "" : userInfo.getName());
        map.put("userid", uuid);
        map.put("ecode", uuid);
        map.put("province", province);
        map.put("city", city);
        map.put("burypointtype", type);
        map.put("createtime", DateUtils.formatMillis(System.currentTimeMillis()));
        map.putAll(putSexAndAge(userInfo));
        return map;
    }


    /**
     * Uses cardid for every user type. With no number, it returns sex "3" and age "0". Any other
     * length yields an empty map, so the payload gets no sex or age keys.
     */
    private Map<String, String> putSexAndAge(UserInfoBean userInfo) {
        String idcard = "";
        if (userInfo != null) {
            idcard = userInfo.getCardid();
        }
        Map<String, String> map = new HashMap<>();

        if (StringUtils.isEmpty(idcard)) {
            map.put("sex", "3");
            map.put("age", "0");
            return map;
        } else {
            int index = idcard.length();
            // For 15 digits, the parity of the last three digits sets sex (even gives "0", odd
            // gives "1"). The birth date is yyMMdd at offset 6 with "19" prefixed.
            if (index == 15) {
                String sex = idcard.substring(index - 3);
                if (Integer.parseInt(sex) % 2 == 0) {
                    map.put("sex", "0");
                } else {
                    map.put("sex", "1");
                }
                String brithYear = "19" + idcard.substring(6, 8);
                String brithMonth = idcard.substring(8, 10);
                String brithDay = idcard.substring(10, 12);
                String age1 = calculateAge(brithYear, brithMonth, brithDay);
                map.put("age", age1);

            } else if (index == 18) {
                String sex = idcard.substring(index - 4, index - 1);
                if (Integer.parseInt(sex) % 2 == 0) {
                    map.put("sex", "0");
                } else {
                    map.put("sex", "1");
                }

                String year = idcard.substring(6, 10);
                String month = idcard.substring(10, 12);
                String day = idcard.substring(12, 14);
                String age = calculateAge(year, month, day);
                map.put("age", age);
            }
            return map;
        }
    }

    /**
     * For example, a year difference of 30 with birth month 9 and current month 6 gives 29.
     * Results at zero or below are clamped to 0.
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
     * Parameters for looking up an app's key and secret by its URL.
     */
    public Map<String,String> buildAppParams(String appUrl){
        Date date = new Date();
        Map<String,String> map = new HashMap<>();
        map.put("appUrl",appUrl);
        map.put("udid", ApiConfig.deviceId);
        map.put("uniquecode", date.getTime() + "");
        map.put("tokenuuid", CryptoUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + ApiConfig.deviceId));
        return map;
    }

    /**
     * Some arguments land under different field names: result goes to pageNumber, loginType to
     * isPreview, and howTime and nowTime to starttime and endtime.
     */
    public Map<String, String> buildStatsParams(String key,String secret,int type,String userTag,String address,
                                                String network,String operator,String loginType,int result,long howTime,
                                                 long nowTime,int errType, long timeDate,String errMsg ){
        Date date = new Date();
        Map<String,String> map = new HashMap<>();
        map.put("key",key);
        map.put("secret",secret);
        map.put("statisticsType",type+"");
        map.put("uuid",userTag);
        map.put("region",address);
        map.put("terminalType","2");
        map.put("netWork",network);
        map.put("channel","3");
        map.put("isPreview",loginType);
        map.put("pageNumber",result +"");
        map.put("starttime",howTime+"");
        map.put("endtime",nowTime+"");
        map.put("networkoperators",operator);
        map.put("errorType",errType+"");
        map.put("errorTime",timeDate+"");
        map.put("errorReason",errMsg);
        map.put("udid", ApiConfig.deviceId);
        map.put("uniquecode", date.getTime() + "");
        map.put("tokenuuid", CryptoUtils.encrypt(date.getTime() + "YOUR_TOKEN_SALT" + ApiConfig.deviceId));
        return map;
    }
}
