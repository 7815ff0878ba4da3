/*
 * Bridges JavaScript calls to native dialogs. execute matches the action string and, except for
 * toast, posts the work to the UI thread, where a helper reads positional args and builds the
 * dialog. The alert, confirm, prompt and action-sheet helpers reply once a button is tapped, with
 * a JSON string holding buttonIndex and, for prompt, the typed value. The preloader pair shares
 * the tipDialog field: showPreloader replaces it and replies at once, and hidePreloader dismisses
 * whatever it holds. Every action is refused with a notice while the widget component flag is off.
 */
package com.eldero.android.jssdklib.notification;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.complat.widget.dialog.ListDialogs;
import com.eldero.android.complat.widget.dialog.MessageDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPlugin extends CordovaPlugin {

    /**
     * Loading dialog last created by showPreloader; it is read and written only from runOnUiThread
     * tasks, so show and hide never touch it at the same time.
     */
    private JmTipDialog tipDialog;

    /**
     * Args are the title at 0 and the item labels as a JSON array at 2; each label is read with
     * optString, so a non-string entry becomes its string form. Tapping an item replies with
     * buttonIndex set to the position the list dialog reports.
     */
    private void showActionSheet(JSONArray args, final CallbackContext callbackContext) {
        String titleStr = args.optString(0);
        args.optString(1);
        JSONArray btnsArray = args.optJSONArray(2);
        String[] btnsStrArray = null;
        // A missing or empty array leaves btnsStrArray null, and that null is what setItems
        // receives.
        if (btnsArray != null && btnsArray.length() > 0) {
            btnsStrArray = new String[btnsArray.length()];
            for (int i = 0; i < btnsArray.length(); i++) {
                btnsStrArray[i] = btnsArray.optString(i);
            }
        }
        new ListDialogs.ListDialogBuilder(cordova.getActivity())
                .setTitle(titleStr)
                .setItems(btnsStrArray)
                .setOnItemClickListener((text, which) -> {
                    try {
                        JSONObject outerJsonObj = new JSONObject();
                        outerJsonObj.put("buttonIndex", which);
                        callbackContext.success(outerJsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows a single-button message with the title at 0, the message at 1 and the button label at
     * 2; optString turns any missing arg into an empty string rather than failing. The reply is a
     * JSON string, not a JSON object.
     */
    private void showAlert(JSONArray args, final CallbackContext callbackContext) {
        String titleStr = args.optString(0);
        String subTitleStr = args.optString(1);
        String okStr = args.optString(2);
        new MessageDialog.Builder(cordova.getActivity())
                .setTitle(titleStr)
                .setMessage(subTitleStr)
                .setPositiveButton(okStr, (which, text, value) -> {
                    try {
                        JSONObject outerJsonObj = new JSONObject();
                        outerJsonObj.put("buttonIndex", which);
                        callbackContext.success(outerJsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                })
                .create()
                .show();

    }

    /**
     * Args follow showAlert's layout, except that index 2 is an array of button labels; only the
     * first two are used, the first on the positive button and the second on the negative one.
     * Both listeners reply the same way, so the JS side tells the buttons apart only by the
     * buttonIndex the dialog passes.
     */
    private void showConfirm(JSONArray args, final CallbackContext callbackContext) {
        String titleStr = args.optString(0);
        String messageStr = args.optString(1);
        JSONArray btnsArray = args.optJSONArray(2);
        String[] btnsStrArray = null;
        if (btnsArray != null && btnsArray.length() > 0) {
            btnsStrArray = new String[btnsArray.length()];
            for (int i = 0; i < btnsArray.length(); i++) {
                btnsStrArray[i] = btnsArray.optString(i);
            }
        }
        // The label count picks the layout: ["OK","Cancel","More"] gives two buttons with "More"
        // ignored, ["OK"] gives one, and an empty or missing array matches neither branch, so no
        // dialog appears and callbackContext is never answered.
        if (btnsStrArray != null && btnsStrArray.length >= 2) {
            new MessageDialog.Builder(cordova.getActivity())
                    .setTitle(titleStr)
                    .setMessage(messageStr)
                    .setPositiveButton(btnsStrArray[0], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .setNegativeButton(btnsStrArray[1], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .create()
                    .show();
        } else if (btnsStrArray != null && btnsStrArray.length == 1) {
            new MessageDialog.Builder(cordova.getActivity())
                    .setTitle(titleStr)
                    .setMessage(messageStr)
                    .setPositiveButton(btnsStrArray[0], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Follows the same button-count rules as showConfirm, with enableInput added so the dialog has
     * a text field; each reply also puts the entered text under "value". An empty or missing
     * button array shows nothing and leaves the call unanswered.
     */
    private void showPrompt(JSONArray args, final CallbackContext callbackContext) {
        String titleStr = args.optString(0);
        String messageStr = args.optString(1);
        JSONArray btnsArray = args.optJSONArray(2);
        String[] btnsStrArray = null;
        if (btnsArray != null && btnsArray.length() > 0) {
            btnsStrArray = new String[btnsArray.length()];
            for (int i = 0; i < btnsArray.length(); i++) {
                btnsStrArray[i] = btnsArray.optString(i);
            }
        }
        if (btnsStrArray != null && btnsStrArray.length >= 2) {
            new MessageDialog.Builder(cordova.getActivity())
                    .setTitle(titleStr)
                    .setMessage(messageStr)
                    .enableInput()
                    .setPositiveButton(btnsStrArray[0], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            // value is whatever the dialog passes as the input text; org.json's
                            // put removes the key instead of storing it when value is null.
                            outerJsonObj.put("value", value);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .setNegativeButton(btnsStrArray[1], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            outerJsonObj.put("value", value);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .create()
                    .show();
        } else if (btnsStrArray != null && btnsStrArray.length == 1) {
            new MessageDialog.Builder(cordova.getActivity())
                    .setTitle(titleStr)
                    .setMessage(messageStr)
                    .enableInput()
                    .setPositiveButton(btnsStrArray[0], (which, text, value) -> {
                        try {
                            JSONObject outerJsonObj = new JSONObject();
                            outerJsonObj.put("buttonIndex", which);
                            outerJsonObj.put("value", value);
                            callbackContext.success(outerJsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Reads the loading text from arg 0 and answers success right after showing, without waiting
     * for the dialog to close.
     */
    private void showPreloader(JSONArray args, final CallbackContext callbackContext) {
        String cont = args.optString(0);
        // Dismissing the old dialog before overwriting the field keeps a repeated showPreloader
        // from leaving a dialog on screen that hidePreloader could no longer reach.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new JmTipDialog.Builder(cordova.getActivity())
                .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                .setTipWord(cont)
                .create();
        tipDialog.show();
        callbackContext.success("success");
    }

    /**
     * A recognised action returns true at once, while the dialog and the reply come later on the
     * UI thread.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // While the widget flag is off, every action returns true after only a toast, so the JS
        // caller's callbacks are never called.
        if (!ApiConfig.enableWidgetComponent) {
            ToastUtils.show("页面控件组件未被开启");
            return true;
        }

        // Views are built inside runOnUiThread because Cordova normally calls execute off the main
        // thread, and Android views must be created on it.
        if ("alert".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> showAlert(args, callbackContext));
            return true;
        } else if ("confirm".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> showConfirm(args, callbackContext));
            return true;
        } else if ("prompt".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> showPrompt(args, callbackContext));
            return true;
        } else if ("actionSheet".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> showActionSheet(args, callbackContext));
            return true;
        } else if ("showPreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> showPreloader(args, callbackContext));
            return true;
        } else if ("hidePreloader".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> {
                // Success is sent only once a preloader has been shown; the field is not cleared
                // after dismissing, so a second hide finds the same dialog and succeeds again.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    callbackContext.success("success");
                }
            });
            return true;
        } else if ("toast".equals(action)) {
            // Unlike the dialog actions, toast runs without runOnUiThread and replies at once.
            ToastUtils.show(args.optString(0));
            callbackContext.success("success");
            return true;
        }
        // An unknown action returns false, which Cordova reports back to JS as an invalid action.
        return false;
    }
}
