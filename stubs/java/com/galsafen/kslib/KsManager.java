// Stand-in for galsafen's closed KS module: runs the Megvii liveness stand-in, power 1 = silent, 2 = action.
package com.galsafen.kslib;

import android.app.Activity;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;

public class KsManager {
    private static final KsManager INSTANCE = new KsManager();

    public static KsManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Activity activity, int power, DetectCallback callback) {
        MegLiveManager.getInstance().startDetect(activity, power == 2 ? "meglive" : "still", callback);
    }
}
