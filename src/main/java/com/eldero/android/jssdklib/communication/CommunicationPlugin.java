/*
 * Routes three bridge actions from the web page to native activities: each takes its first
 * argument, a phone number or an email address, has ImageIntents build an intent from it and
 * starts that intent from the host activity. The global device switch in ApiConfig gates every
 * action, and no path sends a result to the callback.
 */
package com.eldero.android.jssdklib.communication;

import android.widget.Toast;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Description 电话、短信与邮件（直接使用原生）
 */
public class CommunicationPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When the switch is off the call still returns true, so Cordova does not flag it as an
        // unknown action; the page only sees a toast and never gets a callback.
        if (!ApiConfig.enableDeviceComponent) {
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }
        if ("callPhone".equals(action)) {
            dialPhone(args.getString(0));
            return true;
        } else if ("sendMessage".equals(action)) {
            sendSms(args.getString(0));
            return true;
        } else if ("sendEmail".equals(action)) {
            sendEmail(args.getString(0));
            return true;
        }
        // Any other action name returns false, which Cordova reports to the page as an invalid
        // action.
        return false;
    }

    /**
     * 拨号
     * @param phone
     */
    private void dialPhone(String phone) {
        cordova.getActivity().startActivity(ImageIntents.getCallIntent(phone));
    }

    /**
     * 发送短信
     * @param phone
     */
    private void sendSms(String phone) {
        cordova.getActivity().startActivity(ImageIntents.getSmsIntent(phone));
    }

    /**
     * 发送邮件
     * @param email
     */
    private void sendEmail(String email){
        try {
            // Only the email path catches a failed start, for example when no installed app
            // handles the intent, and it shows a toast instead of letting the exception escape.
            cordova.getActivity().startActivity(ImageIntents.getEmailIntent(email));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(cordova.getActivity(),"尚未找到邮件应用！",Toast.LENGTH_SHORT).show();
        }

    }
}
