// Stand-in for the closed CloudWalk liveness SDK: the front-end liveness result callback.
package cn.cloudwalk.libproject.callback;

public interface FrontLiveCallback {
    void onFrontLivessFinished(byte[] bestface, String bestInfo, byte[] nextface, String nextInfo, byte[] clipedBestface, boolean isLive);
}
