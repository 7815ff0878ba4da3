/*
 * Shows the comments on one info item in a plain list and lets a logged-in user post a new one.
 * The item is identified by the three intent extras set in intent(), and params() rebuilds the
 * request map from them on every call, so the list request and the post request name the same
 * item. A successful post clears the input and reloads the whole list instead of inserting the new
 * row locally.
 */
package com.eldero.android.product.component.comment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.api.SignedApi;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.component.article.ArticleModel;
import com.eldero.android.product.data.entity.UserInfo;
import com.eldero.android.product.widget.TopToolBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 信息的评论：列表 (commentlist) 与发表 (addcomment，需登录)
 */
public class CommentActivity extends AppCompatActivity {

    /**
     * Extra keys: intent() writes all three and params() reads them back, so a caller that starts
     * this activity another way gets null for any key it leaves unset.
     */
    public static final String INFO_ID = "INFO_ID";
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String TYPE = "TYPE";

    /**
     * Holds one display string per comment; loadComments clears and refills it on each reply.
     */
    private ArrayAdapter<String> mAdapter;

    public static void intent(Activity activity, String infoId, String resourceId, String type) {
        activity.startActivity(new Intent(activity, CommentActivity.class).putExtra(INFO_ID, infoId)
                .putExtra(RESOURCE_ID, resourceId).putExtra(TYPE, type));
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_activity);
        ((TopToolBar) findViewById(R.id.top_toolbar)).setOnLeftClickListener(this::finish);
        // simple_list_item_1 shows each string as one text row, and the newline built in
        // loadComments puts the time on a second line inside that row.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comment_lv)).setAdapter(mAdapter);
        EditText commentEt = findViewById(R.id.comment_et);
        // The EditText is captured so send can read it and later clear it.
        findViewById(R.id.comment_send_btn).setOnClickListener(v -> send(commentEt));
        // The first load runs as soon as the views exist; later loads follow each successful post.
        loadComments();
    }

    /**
     * Starts from ArticleModel.infoParams for the item and resource ids and adds the type extra;
     * send adds the user fields and content to the map this returns.
     */
    private Map<String, String> params() {
        Map<String, String> params = ArticleModel.infoParams(getIntent().getStringExtra(INFO_ID), getIntent().getStringExtra(RESOURCE_ID));
        params.put("type", getIntent().getStringExtra(TYPE));
        return params;
    }

    private void loadComments() {
        SignedApi.request("jmportalnzjk", "commentlist", params(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a reply that cannot be parsed or has no comments
                // array leaves an empty list rather than stale rows.
                mAdapter.clear();
                try {
                    JSONArray comments = new JSONObject(result).optJSONArray("comments");
                    // The null check sits in the loop condition, so a missing comments array adds
                    // nothing.
                    for (int i = 0; comments != null && i < comments.length(); i++) {
                        JSONObject c = comments.optJSONObject(i);
                        // optString gives an empty string for a missing key. For example, username
                        // A, content hi and time 10:00 give the row "A：hi" with "10:00" on the
                        // next line.
                        mAdapter.add(c.optString("username") + "：" + c.optString("content") + "\n" + c.optString("time"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    private void send(EditText commentEt) {
        // Trimmed, so input of only spaces counts as empty and is rejected below.
        String content = commentEt.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }
        // The login check comes after the empty check, so an empty comment shows the empty-content
        // message even when logged out.
        if (!ArticleModel.isLoggedIn()) {
            ToastUtils.showShort("请先登录");
            return;
        }
        // The stored account supplies the user id and name sent with the comment.
        UserInfo user = AccountLoader.loadAccount(AppContextUtils.getApp());
        Map<String, String> params = params();
        params.put("userid", user.getUuid());
        params.put("username", user.getUsername());
        params.put("content", content);
        SignedApi.request("jmportalnzjk", "addcomment", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The input is cleared only on success, so a failed post keeps the text for
                // another try.
                commentEt.setText("");
                loadComments();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }
}
