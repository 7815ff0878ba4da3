/*
 * Callback carrying one URL string to its implementer.
 */
package hc.mhis.paic.com.essclibrary.listener;

public interface PayCallBack {
    void onpulldesk(String url);
}
