/*
 * Handles a tap on a push notification by passing this activity's intents to a UmengNotifyClick
 * listener, which calls onMessage with the parsed message. The listener reads the message's raw
 * JSON, takes the nested extra.url, opens MainActivity with it and closes this screen; if no URL
 * is found, this activity stays open showing its own layout.
 */
package com.eldero.android.product.appproject.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrMessageActivity extends Activity {

    private final UmengNotifyClick pushClickListener = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage message) {
            String exSting = message.getRaw().toString();
            //根据exSting中的参数要做的具体操作
            if(!TextUtils.isEmpty(exSting)){
                // Posts to the UI thread because the work that follows starts an activity and
                // finishes this one.
                runOnUiThread(()-> openExtraUrl(exSting));
            }
        }

        private void openExtraUrl(String extra){
            try {
                JSONObject extraObj=new JSONObject(extra);
                if(!extraObj.isNull("extra")){
                    String url = extraObj.optJSONObject("extra").optString("url", "");
                    if(!StringUtils.isEmpty(url)){
                        Intent intent = new Intent(MfrMessageActivity.this , MainActivity.class);
                        intent.putExtra("url" , url);
                        MfrMessageActivity.this.startActivity(intent);
                        MfrMessageActivity.this.finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        // Hands the launch intent to the listener so it can pull the message out of it.
        pushClickListener.onCreate(this , getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Covers a notification tap that arrives while this activity is already running.
        pushClickListener.onNewIntent(intent);
    }
}
