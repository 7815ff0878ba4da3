// Stand-in for the closed CloudWalk liveness SDK's builder: keeps the settings and the callback for
// LiveActivity; setFaceResult (5 pass, 6 fail) ends the liveness screen.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;

import java.util.ArrayList;

public class Bulider {
    public static int liveLevel = 1;
    static FrontLiveCallback frontLiveCallback;
    static ArrayList<Integer> lives;
    static int liveCount;
    static int liveTime;
    static Activity liveActivity;
    public static int faceResult;

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        frontLiveCallback = callback;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        return this;
    }

    public Bulider setPublicFilePath(String path) {
        return this;
    }

    public Bulider setLives(ArrayList<Integer> actions, int count, boolean random, boolean hasPrepare, int level) {
        lives = actions;
        liveCount = count;
        liveLevel = level;
        return this;
    }

    public Bulider setLiveTime(int seconds) {
        liveTime = seconds;
        return this;
    }

    public void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public void setFaceResult(Context context, int resultCode, double score, String sessionId, String tip) {
        faceResult = resultCode;
        if (liveActivity != null) {
            liveActivity.finish();
            liveActivity = null;
        }
    }
}
