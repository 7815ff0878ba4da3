/*
 * Answers two bridge actions with a single location fix: getLocation returns the coordinates and
 * address parts, and getDistance returns the distance from the fix to a target point. execute
 * stores the mode, the target and the callback in fields, replaces the LocationHelper, and asks
 * for coarse location permission on the UI thread. A granted permission starts location, and the
 * helper then posts a location message or a timeout message to locationHandler, which reads those
 * fields to build the reply. Because the fields hold just one request, a new call takes over from
 * any request still pending.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.LocationHelper;
import com.eldero.android.complat.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * @Description 获取定位及距离
 */
public class GetLocationPlugin extends CordovaPlugin {
    /**
     * Rebuilt on every execute after the previous instance is destroyed, and always bound to
     * locationHandler.
     */
    private LocationHelper locationHelper;
    /**
     * "0" selects the location reply and any other value selects the distance reply; execute sets
     * it before location starts.
     */
    private String queryMode;
    /**
     * Target point for getDistance as raw text, and an empty string for getLocation.
     */
    private String targetLocation;
    /**
     * Formats the distance with exactly two decimals, so 2.5 gives "2.50" and 3.14159 gives
     * "3.14".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("######0.00");
    /**
     * Callback of the latest request; the handler and the permission result both reply here.
     */
    protected CallbackContext callbackContext;
    private Disposable permissionSubscription;

    @SuppressLint("HandlerLeak")
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The fix comes as a Bundle, and missing keys fall back to 0 or "". Location is
                // stopped before the result goes out.
                case LocationHelper.MSG_LOCATION:
                    locationHelper.stopLocation();
                    Bundle locationData = msg.getData();
                    try {
                        if ("0".equals(queryMode)) {//获取定位信息
                            JSONObject locationInfo = new JSONObject();
                            locationInfo.put("latitude", locationData.getDouble("latitude", 0));
                            locationInfo.put("longitude", locationData.getDouble("longitude", 0));
                            locationInfo.put("detailAddress", locationData.getString("addrStr", ""));
                            locationInfo.put("province", locationData.getString("province", ""));
                            locationInfo.put("cityName", locationData.getString("city", ""));
                            locationInfo.put("region", locationData.getString("district", ""));
                            PluginResult locationResult = new PluginResult(PluginResult.Status.OK, locationInfo);
                            callbackContext.sendPluginResult(locationResult);
                        } else {//获取距离信息
                            // Missing coordinates default to 0, so a fix without them measures
                            // from the point 0,0.
                            double startLatitude = locationData.getDouble("latitude", 0);
                            double startLongitude = locationData.getDouble("longitude", 0);
                            // The target must be "latitude,longitude", and a target that does not
                            // parse is rejected. The target is passed first and the fresh fix second.
                            if (targetLocation.contains(",")) {
                                // Parts after the second are ignored. A target with a trailing
                                // comma, such as "30.0,", splits into one part and is caught below
                                // as an index error.
                                String[] splitArr = targetLocation.split(",");
                                double distance;
                                try {
                                    distance = locationHelper.getDistance(
                                            Double.parseDouble(splitArr[0]),
                                            Double.parseDouble(splitArr[1]),
                                            startLatitude, startLongitude
                                    );
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                    callbackContext.error("目标经纬度有误");
                                    // This break leaves the switch, so no success reply follows
                                    // the error.
                                    break;
                                }
                                // For example, a helper result of 12.3456 is sent as "12.35km".
                                callbackContext.success(distanceFormat.format(distance) + "km");
                            } else {
                                callbackContext.error("目标经纬度有误");
                            }
                        }
                    } catch (JSONException e) {
                        // A failure to build the JSON reply is only logged, and no reply is sent
                        // in that case.
                        e.printStackTrace();
                    }
                    break;
                // A timeout ends the request with an error.
                case LocationHelper.MSG_TIMEOUT:
                    locationHelper.stopLocation();
                    callbackContext.error("定位超时");
                    break;
            }
        }
    };

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (!ApiConfig.enableDeviceComponent) {
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }
        // Stored before any asynchronous step, so the handler and the permission callback answer
        // this request.
        this.callbackContext = callbackContext;
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        locationHelper = new LocationHelper(locationHandler);
        if ("getLocation".equals(action)) {
            queryMode = "0";
            targetLocation = "";
            cordova.getActivity().runOnUiThread(() -> requestLocationPermission());
        } else if ("getDistance".equals(action)) {
            queryMode = "1";
            targetLocation = args.getString(0);
            cordova.getActivity().runOnUiThread(() -> requestLocationPermission());
        }
        // Returns true even for an unrecognised action, after a fresh helper has been created; no
        // reply is sent then.
        return true;
    }

    /**
     * 获取位置权限
     */
    private void requestLocationPermission() {
        // The subscription is kept so that onDestroy can dispose it, and each new request
        // overwrites it.
        permissionSubscription = new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> onPermissionResult(aBoolean));
    }

    /**
     * 处理权限结果
     *
     * @param hasPermission
     */
    private void onPermissionResult(Boolean hasPermission) throws Exception {
        // On refusal the page still gets an OK status with every field an empty string instead of
        // a number, so callers have to check the values, not the status.
        if (hasPermission) {
            locationHelper.startLocation();
        } else {
            JSONObject locationInfo = new JSONObject();
            locationInfo.put("latitude", "");
            locationInfo.put("longitude", "");
            locationInfo.put("detailAddress", "");
            locationInfo.put("province", "");
            locationInfo.put("cityName", "");
            locationInfo.put("region", "");
            PluginResult locationResult = new PluginResult(PluginResult.Status.OK, locationInfo);
            callbackContext.sendPluginResult(locationResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both null checks cover a plugin that is destroyed before any request was made.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        if (permissionSubscription != null) {
            permissionSubscription.dispose();
        }
    }
}
