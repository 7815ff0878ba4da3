/*
 * Exposes toasts, dialogs, pickers, a loading indicator and a stored flag to Weex scripts. Most
 * methods parse a JSON parameter string with optString/optJSONArray, build a dialog from the
 * platform widget builders and show it. A tapped button answers the script callback through a
 * ResultJson success. Button taps go through the two success helpers, which wrap the button index,
 * and for two-button and input dialogs also the text, in a map. mDialog is the only state kept
 * between calls; it lets the comment dialog close itself from its own send handler.
 */
package com.eldero.android.weexlib.notification;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.CommentDialog;
import com.eldero.android.complat.widget.dialog.ListDialogs;
import com.eldero.android.complat.widget.dialog.MessageDialog;
import com.eldero.android.complat.widget.dialog.PickerDialog;
import com.eldero.android.weexlib.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import base.common.support.util.ChoiceDialog;
import base.common.support.util.Loading;
import base.common.support.util.ResultJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModule extends WXModule {

    /**
     * Overwritten by each comment call; the onSend lambda reads this field, not a local, when it
     * cancels the dialog.
     */
    private CommentDialog mDialog;

    @JSMethod
    public void toast(String param, JSCallback callback) {
        // The raw param string is shown as the toast text; it is not parsed as JSON.
        ToastUtils.showToast(param);
        if (callback != null) {
            callback.invoke(ResultJson.success(""));
        }
    }

    @JSMethod
    public void alert(String param, JSCallback callback) throws JSONException {
        // With no context the method returns before parsing, and the callback is never invoked, so
        // the script gets no answer. The other context-checked methods below behave the same way.
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        // optString yields an empty string for a missing key, so absent fields show as blank text
        // rather than failing.
        String message = paramObj.optString("message");
        String title = paramObj.optString("title");
        String buttonName = paramObj.optString("buttonName");
        // The dialog is not cancelable, so the callback fires only through the button, with the
        // index MessageDialog passes.
        new MessageDialog.Builder(mWXSDKInstance.getContext())
                .title(title)
                .message(message)
                .positiveButton(buttonName, (index, selectedItem, text) -> success(index,callback))
                .cancelable(false)
                .show();
    }

    @JSMethod
    public void confirm(String param, JSCallback callback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        String message = paramObj.optString("message");
        String title = paramObj.optString("title");
        JSONArray jsonArray = paramObj.optJSONArray("buttonLabels");
        String []items = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            items = new String[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++) {
                items[i] = jsonArray.optString(i);
            }
        }
        // A missing or empty buttonLabels array leaves items null, so no branch runs, no dialog is
        // shown and the callback is never called. With ["Cancel","OK"], Cancel becomes the
        // negative button and OK the positive one, and both report index and text.
        if (items != null && items.length == 2) {
            new MessageDialog.Builder(mWXSDKInstance.getContext())
                    .title(title)
                    .message(message)
                    .negativeButton(items[0], (index, selectedItem, text) -> success(index,text,callback))
                    .positiveButton(items[1], (index, selectedItem, text) -> success(index,text,callback))
                    .cancelable(false)
                    .show();
        } else if (items != null && items.length == 1) {
            // A single label becomes the only, positive, button and reports just the index.
            new MessageDialog.Builder(mWXSDKInstance.getContext())
                    .title(title)
                    .message(message)
                    .positiveButton(items[0], (index, selectedItem, text) -> success(index,callback))
                    .cancelable(false)
                    .show();
        } else if (items != null && items.length > 2) {
            // Three or more labels are shown as a choice list instead of buttons, and the tapped
            // position is reported.
            new ChoiceDialog.Builder(mWXSDKInstance.getContext())
                    .title(title)
                    .message(message)
                    .items(items)
                    .onItemClick(index -> success(index,callback))
                    .cancelable(false)
                    .show();
        }
    }

    @JSMethod
    public void prompt(String param, JSCallback callback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        String title = paramObj.optString("title");
        String message = paramObj.optString("message");
        JSONArray jsonArray = paramObj.optJSONArray("buttonLabels");
        String []items = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            items = new String[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++) {
                items[i] = jsonArray.optString(i);
            }
        }
        // Only the first two labels are used; with ["No","Yes","Later"] the third is dropped. Each
        // button reports its index together with the text from the input field.
        if (items != null && items.length >= 2) {
            new MessageDialog.Builder(mWXSDKInstance.getContext())
                    .title(title)
                    .message(message)
                    .input()
                    .negativeButton(items[0], (index, selectedItem, text) -> success(index,text,callback))
                    .positiveButton(items[1], (index, selectedItem, text) -> success(index,text,callback))
                    .cancelable(false)
                    .show();
        } else if (items != null && items.length == 1) {
            new MessageDialog.Builder(mWXSDKInstance.getContext())
                    .title(title)
                    .message(message)
                    .input()
                    .positiveButton(items[0], (index, selectedItem, text) -> success(index,text,callback))
                    .cancelable(false)
                    .show();
        }
    }

    @JSMethod
    public void comment(String param, JSCallback callback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        boolean isemoji = paramObj.optBoolean("isemoji");
        mDialog = new CommentDialog.Builder(mWXSDKInstance.getContext())
                .onSend(text -> {
                    // Empty input shows one toast and whitespace-only input another, and the
                    // dialog stays open in both cases. Otherwise the trimmed text, for example "
                    // hi " becomes "hi", is sent as the result data.
                    if ("".equals(text)) {
                        ToastUtils.showToast(R.string.comment_toast_one);
                    } else {
                        String addComment = text.trim();
                        if ("".equals(addComment)) {
                            ToastUtils.showToast(R.string.comment_toast_two);
                        } else {
                            // The dialog is closed before the callback runs, so the script is
                            // answered only after it disappears.
                            mDialog.cancel();
                            if (callback != null) {
                                callback.invoke(ResultJson.success(addComment, ""));
                            }
                        }

                    }
                })
                .build();
        mDialog.show();
    }

    @JSMethod
    public void actionSheet(String param, JSCallback callback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        String title = paramObj.optString("title");
        String cancelButton = paramObj.optString("cancelButton");
        JSONArray jsonArray = paramObj.optJSONArray("otherButtons");
        String []items = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            items = new String[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++) {
                items[i] = jsonArray.optString(i);
            }
        }

        // items stays null when otherButtons is missing or empty and is passed on as null.
        ListDialogs dialog = new ListDialogs.ListDialogBuilder(mWXSDKInstance.getContext())
                .title(title)
                .items(items)
                .onItemClick((text,position) -> success(position,callback))
                .build();
        dialog.show();
    }

    @JSMethod
    public void showPicker(String param, JSCallback callback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject paramObj = new JSONObject(param);
        String title = paramObj.optString("title");
        // optInt returns 0 when index is absent, so the first item starts selected.
        int index = paramObj.optInt("index");
        JSONArray jsonArray = paramObj.optJSONArray("data");
        String []items = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            items = new String[jsonArray.length()];
            for (int i=0;i<jsonArray.length();i++) {
                items[i] = jsonArray.optString(i);
            }
        }
        PickerDialog dialog = new PickerDialog.Builder(mWXSDKInstance.getContext())
                .title(title)
                .selected(index)
                .items(items)
                .onSelected((text,position) -> success(position,callback))
                .build();
        dialog.show();
    }

    @JSMethod
    public void  showPreloader(String param, JSCallback callback) {
        if (mWXSDKInstance.getContext() == null) return;
        // param is passed as a plain string and not parsed as JSON. The callback fires right after
        // showing, not when loading ends.
        Loading.show(mWXSDKInstance.getContext(), param);
        if (callback != null) {
            callback.invoke(ResultJson.success(""));
        }
    }

    @JSMethod
    public void hidePreloader(JSCallback callback) {
        // Unlike the other methods, this one does not check the context before hiding.
        Loading.hide();
        if (callback != null) {
            callback.invoke(ResultJson.success(""));
        }
    }

    @JSMethod
    public Boolean isFirst(String param, JSCallback callback) throws JSONException {
        // The flag defaults to true when never stored, so the method then returns false. The same
        // result is sent through the callback.
        boolean b = PreferenceUtils.getInstance().getBoolean("isFirst", true);
        if (callback != null) {
            callback.invoke(ResultJson.success(!b, ""));
        }
        return !b;
    }

    /**
     * Puts buttonIndex and value into a raw map for the result data, for dialogs that report text.
     * With a null callback, nothing is sent.
     */
    private void success(int position, String text, JSCallback callback) {
        Map map = new HashMap();
        map.put("buttonIndex",position);
        map.put("value",text);
        if (callback != null) {
            callback.invoke(ResultJson.success(map,""));
        }
    }

    /**
     * Same as the helper above but without a value key, for taps that carry no text.
     */
    private void success(int index, JSCallback callback) {
        Map map = new HashMap();
        map.put("buttonIndex",index);
        if (callback != null) {
            callback.invoke(ResultJson.success(map,""));
        }
    }
}
