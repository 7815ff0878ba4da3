/*
 * Shows one article. initView wires the toolbar, WebView and buttons, then initData asks
 * ArticlePresenter for the body, the comment count and the collect state, and the presenter
 * answers through the View callbacks below. The InfoBean from the arguments drives every request.
 * isCollection mirrors the last state the presenter reported, so the collect button can toggle it.
 */
package com.eldero.android.product.component.article;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.TopToolBar;
import com.eldero.android.weexlib.intent.WXPageActivity;

/**
 * 文章详情：标题、来源时间与正文，底部评论数、评论与收藏
 */
public class ArticleFragment extends BaseFragment<ArticlePresenter> implements ArticleContract.View {

    /**
     * Argument keys filled by newInstance; this class reads only INFO_ENTITY and FROM.
     */
    public static final String INFO_ENTITY = "INFO_ENTITY";
    public static final String INFO_TYPE = "INFO_TYPE";
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_IMG = "VIDEO_IMG";
    public static final String MESSAGE_SITE_ID = "MESSAGE_SITE_ID";
    public static final String FROM = "FROM";

    private InfoBean mInfo;
    private WebView webView;
    private TextView commentNumTv;
    private Button collectBtn;
    private boolean isCollection;

    public static ArticleFragment newInstance(InfoBean info, String type, String videoUrl, String videoImg, String messId, String from) {
        Bundle args = new Bundle();
        args.putParcelable(INFO_ENTITY, info);
        args.putString(INFO_TYPE, type);
        args.putString(VIDEO_URL, videoUrl);
        args.putString(VIDEO_IMG, videoImg);
        args.putString(MESSAGE_SITE_ID, messId);
        args.putString(FROM, from);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new ArticlePresenter();
    }

    @Override
    protected void initView(View view) {
        // mInfo must be present in the arguments, because the click handlers and initData
        // dereference it without checks.
        mInfo = requireArguments().getParcelable(INFO_ENTITY);
        ((TopToolBar) view.findViewById(R.id.article_toolbar)).setOnLeftClickListener(() -> requireActivity().onBackPressed());
        webView = view.findViewById(R.id.article_wv);
        // With a WebViewClient set, links tapped in the body load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        commentNumTv = view.findViewById(R.id.article_comment_num_tv);
        collectBtn = view.findViewById(R.id.article_collect_btn);
        Button commentBtn = view.findViewById(R.id.article_comment_btn);
        commentBtn.setVisibility(AppConfig.commentEnabled ? View.VISIBLE : View.GONE);
        // The last argument, 1, is the same type value sent with the comment count request.
        commentBtn.setOnClickListener(v -> CommentActivity.intent(requireActivity(), mInfo.getInfoId(), mInfo.getResourceId(), "1"));
        // Requests the opposite of the current state: when isCollection is true this cancels,
        // otherwise it adds.
        collectBtn.setOnClickListener(v -> presenter.collect(mInfo, !isCollection));
    }

    @Override
    protected void initData() {
        // The three requests are independent, and their replies may arrive in any order.
        presenter.loadArticle(mInfo, requireArguments().getString(FROM));
        presenter.requestCommentNum(mInfo.getInfoId(), mInfo.getResourceId(), 1);
        presenter.checkCollection(mInfo.getInfoId());
    }

    @Override
    public void showArticle(ArticleEntity entity, String from) {
        // Title, source and time are placed before the body HTML, and the style limits image width
        // to the screen.
        String html = "<html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<style>body{padding:0 16px;color:#333}img{max-width:100%;height:auto}</style></head><body>"
                + "<h3>" + entity.getTitle() + "</h3><p style='color:#999;font-size:13px'>" + entity.getSource() + " " + entity.getTime() + "</p>"
                + entity.getContent() + "</body></html>";
        webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }

    @Override
    public void showCollectBtn(boolean collected) {
        // Stored so the next collect tap sends the opposite state.
        isCollection = collected;
        collectBtn.setBackgroundResource(collected ? R.drawable.photo_collectbtn_press : R.drawable.photo_collectbtn);
    }

    @Override
    public void showCommentNum(String num) {
        commentNumTv.setText(num);
        commentNumTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void intentLogin() {
        // The login page is a Weex bundle under the base URL saved as weexBundleUrl, with the
        // thirdlogin flag on the query string.
        String url = PreferenceUtils.getInstance().getString("weexBundleUrl") + "dist/views/login/index.js?thirdlogin=true";
        WXPageActivity.intentActivity(requireActivity(), url, "登录");
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showShort(msg);
    }
}
