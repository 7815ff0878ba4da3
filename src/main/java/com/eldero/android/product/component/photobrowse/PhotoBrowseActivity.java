/*
 * Full-screen photo viewer with two entry modes, chosen by which bundle the launching Intent
 * carries. List mode gets image URLs, a title, a text and a start index directly from the caller,
 * and it hides the comment row, collect and share. Info mode gets an InfoBean and asks the
 * presenter for the photos, comment count and collection state; the results return through
 * showPhoto, showCommentNum and showCollectBtn. initView builds the pager and ends by reading the
 * Intent, and initData then starts the chosen mode's loading, so initView must run first. Tapping
 * a photo toggles both toolbars, and the bottom buttons act on the current page.
 */
package com.eldero.android.product.component.photobrowse;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.complat.base.BaseActivity;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.widget.TopToolBar;
import com.eldero.android.product.widget.photoview.PhotoViewAttacher;
import com.eldero.android.weexlib.intent.WXPageActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseActivity extends BaseActivity<PhotoPresenter>
        implements PhotoConstract.View, View.OnClickListener {
    private PhotoPagerAdapter mAdapter;
    @BindView(R.id.top_toolbar)
    TopToolBar mTopToolBar;
    @BindView(R.id.commentr1)
    RelativeLayout commentr1;
    @BindView(R.id.picture_bottom)
    RelativeLayout picbuttom;
    @BindView(R.id.picture_viewPager)
    ViewPager viewPager;
    @BindView(R.id.picture_comment)
    Button picture_comment;
    @BindView(R.id.comment_num_txt)
    TextView commentNumTxt;
    @BindView(R.id.picture_down)
    Button picture_down;
    @BindView(R.id.picture_collect)
    Button picture_collect;
    @BindView(R.id.picture_share)
    Button picture_share;
    @BindView(R.id.picture_title)
    TextView picture_title;

    @BindView(R.id.picture_text)
    TextView picture_text;

    @BindView(R.id.picture_count)
    TextView picture_count;

    /**
     * The non-null bundle selects the mode; picBundle wins if both are present.
     */
    private Bundle picBundle, picInfoBundle;
    private InfoBean mInfoEntity;
    /**
     * Start page index; info mode also uses it to pick the first title and text shown.
     */
    private int position = 0;
    private ArrayList<String> picsUrl;
    /**
     * Filled only in info mode by showPhoto; it stays empty in list mode, so the page listener and
     * the share button skip their picsList work there.
     */
    private List<PhotoEntity.PicsBean> picsList = new ArrayList<>();
    private PhotoEntity mPhotoEntity = new PhotoEntity();
    /**
     * Mirrors the presenter's last showCollectBtn result and decides whether a collect tap adds or
     * cancels.
     */
    private boolean isCollection;
    public static final String PIC = "PIC";
    public static final String PIC_IMGS = "PIC_IMGS";
    public static final String PIC_TITLE = "PIC_TITLE";
    public static final String PIC_TTEXT = "PIC_TTEXT";
    public static final String CUR_POSITION = "CUR_POSITION";
    public static final String PIC_INFO = "PIC_INFO";
    public static final String INFO_ENTITY = "INFO_ENTITY";
    /**
     * The value "push" makes back navigation open the home activity first.
     */
    private String from;
    public static final String FROM = "FROM";

    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

    private void loadIntentData() {
        picBundle = getIntent().getBundleExtra(PIC);
        picInfoBundle = getIntent().getBundleExtra(PIC_INFO);
        from = getIntent().getStringExtra(FROM);
        if (picBundle != null) {
            picsUrl = picBundle.getStringArrayList(PIC_IMGS);
            position = picBundle.getInt(CUR_POSITION, 0);
            String title = picBundle.getString(PIC_TITLE);
            String text = picBundle.getString(PIC_TTEXT);
            // Hiding runs after initView's AppConfig checks, so share stays hidden in list mode
            // even when sharing is enabled.
            commentr1.setVisibility(View.GONE);
            picture_collect.setVisibility(View.GONE);
            picture_share.setVisibility(View.GONE);
            // One-based counter, e.g. start index 2 with five URLs shows "3/5".
            picture_count.setText((position + 1) + "/" + picsUrl.size());
            picture_title.setText(title);
            picture_text.setText(text);
        } else if (picInfoBundle != null) {
            mInfoEntity = picInfoBundle.getParcelable(INFO_ENTITY);
        }
    }

    /**
     * Starts list mode, showing picsUrl from the given index.
     */
    public static void intent(Activity context, ArrayList<String> picsUrl, String title,String text, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PIC_IMGS, picsUrl);
        bundle.putString(PIC_TITLE, title);
        bundle.putString(PIC_TTEXT, text);
        bundle.putInt(CUR_POSITION, position);
        intent.putExtra(PIC, bundle);
        intent.setClass(context, PhotoBrowseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts info mode. For push launches the flags add NEW_TASK, which starting from a
     * non-Activity context requires, and CLEAR_TOP, which drops activities above an existing
     * instance.
     */
    public static void intent(Context context, InfoBean entity, String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO_ENTITY, entity);
        intent.putExtra(PIC_INFO, bundle);
        intent.putExtra(FROM, from);
        intent.setClass(context, PhotoBrowseActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        if (picBundle != null) {
            // List mode needs no request: the URLs are shown with no PhotoEntity, then the pager
            // jumps to the start page.
            showPhoto(null, picsUrl);
            viewPager.setCurrentItem(position);
        } else if (picInfoBundle != null) {
            // Three independent requests; their results arrive later through the View callbacks.
            presenter.requestPhotos(mInfoEntity.getInfoId());
            presenter.requestCommentNum(mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), 1);
            presenter.checkCollection(mInfoEntity.getResourceId(), mInfoEntity.getInfoId());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.photo_browser_activity;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBarColor(this,Color.BLACK,false);
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // The toolbar back arrow takes the same path as the system back key, including the push
        // case.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        if (AppConfig.commentEnabled) {
            picture_comment.setVisibility(View.VISIBLE);
        } else {
            picture_comment.setVisibility(View.GONE);
        }
        if (AppConfig.shareEnabled) {
            picture_share.setVisibility(View.VISIBLE);
        } else {
            picture_share.setVisibility(View.GONE);
        }
        picture_text.setMovementMethod(ScrollingMovementMethod.getInstance());
        mAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(mAdapter);
        mAdapter.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Shows or hides both bars together and plays the matching enter or exit
                // animations.
                if (picbuttom.getVisibility() == View.GONE) {
                    picbuttom.setVisibility(View.VISIBLE);
                    mTopToolBar.setVisibility(View.VISIBLE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_enter));
                    mTopToolBar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_enter));
                } else {
                    picbuttom.setVisibility(View.GONE);
                    mTopToolBar.setVisibility(View.GONE);
                    picbuttom.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.bootom_view_exit));
                    mTopToolBar.startAnimation(AnimationUtils.loadAnimation(PhotoBrowseActivity.this, R.anim.top_view_exit));
                }
            }

            @Override
            public void onOutsidePhotoTap() {
            }
        });
        picture_comment.setOnClickListener(this);
        picture_down.setOnClickListener(this);
        picture_collect.setOnClickListener(this);
        picture_share.setOnClickListener(this);
        loadIntentData();
    }

    @Override
    public void onBackPressed() {
        // For push launches the home activity is started before this one finishes, so leaving the
        // viewer lands on home.
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), AppConfig.homeActivityClass));
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.picture_collect:
                // Collect uses mInfoEntity, which only info mode sets; list mode hides this
                // button.
                if (isCollection) {
                    presenter.cancelCollection(mInfoEntity.getInfoId());
                } else {
                    presenter.addCollection(mInfoEntity);
                }
                break;
            case R.id.picture_comment:
                CommentActivity.intent(this, mInfoEntity.getInfoId(), mInfoEntity.getResourceId(), "1");
                break;
            case R.id.picture_down:
                // Storage permission is requested on each tap, and bindToLifecycle ties the
                // subscription to the activity's lifecycle.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .compose(bindToLifecycle())
                        .subscribe(isGranted -> downloadCurrentPicture(isGranted));
                break;
            case R.id.picture_share:
                // Sharing reads picsList at the pager's current index, so it needs the info-mode
                // list that showPhoto fills.
                if (picsList != null && picsList.size() > 0) {
                    shareCurrentPicture(picsList.get(viewPager.getCurrentItem()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Downloads the adapter's URL at the pager's current index; a refused permission shows a toast
     * instead.
     */
    private void downloadCurrentPicture(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            ArrayList<String> picUrl = mAdapter.getPicList();
            if (picUrl != null && picUrl.size() > 0) {
                presenter.downloadPicture(picUrl.get(viewPager.getCurrentItem()));
            }
        } else {
            ToastUtils.showShort("您已拒绝授权，将无法正常使用此功能！");
        }
    }

    private void shareCurrentPicture(PhotoEntity.PicsBean picturesEntity) {
        // Local path of the shared image: the public Pictures directory, then share/<name>.png.
        String shareFilePath = FileUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/share/";
        String photoName = picturesEntity.getName();
        String filePath = shareFilePath + photoName + ".png";
        String pictureUrl = picturesEntity.getUrl();
        // The presenter is asked to download the picture by name, and the share sheet below gets
        // the path built above as its image.
        presenter.downloadSharePicture(photoName, pictureUrl);

        String shareUrl = mPhotoEntity.getDownurl();
        // A null download URL becomes an empty string, so the title link, text and URL never
        // contain "null".
        if (shareUrl == null || "".equals(shareUrl)) {
            shareUrl = "";
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(mPhotoEntity.getTitletext());
        oks.setTitleUrl(shareUrl);
        // The share text is the title with the link appended directly.
        oks.setText(mPhotoEntity.getTitletext() + shareUrl);
        oks.setImagePath(filePath);
        oks.setUrl(shareUrl);
        // Not silent, so the share chooser is shown instead of posting straight away.
        oks.setSilent(false);
        oks.show(this);
    }

    @Override
    public void setPresenter() {
        presenter = new PhotoPresenter();
    }

    @Override
    public void showCollectBtn(boolean isCollect) {
        // Stored so the next collect tap knows whether to add or cancel.
        isCollection = isCollect;
        if (isCollect) {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn_press);
        } else {
            picture_collect.setBackgroundResource(R.drawable.photo_collectbtn);
        }
    }

    @Override
    public void showCommentNum(String commentNum) {
        commentNumTxt.setText(commentNum);
        commentNumTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        // With nothing to show, all four action buttons are disabled.
        picture_comment.setEnabled(false);
        picture_down.setEnabled(false);
        picture_collect.setEnabled(false);
        picture_share.setEnabled(false);
    }

    @Override
    public void showPhoto(final PhotoEntity entity, final ArrayList<String> picList) {
        mAdapter.setPicList(picList);
        // Null in list mode.
        mPhotoEntity = entity;
        // Each call adds another page listener. The counter uses the given picList size, while the
        // title and text change only when picsList holds entries.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
               picture_count.setText((i + 1) + "/" + picList.size());
                if (picsList != null && picsList.size() > 0) {
                    picture_title.setText(picsList.get(i).getTitle());
                    picture_text.setText(picsList.get(i).getText());
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        if (entity != null) {
            List<PhotoEntity.PicsBean> list = entity.getPics();
            // Info mode takes titles and texts from the entity's pics. position stays 0 here, so
            // e.g. three pics show "1/3" and the first pic's title.
            if (list.size() > 0) {
                picsList = list;
                picture_count.setText((position + 1) + "/" + picsList.size());
                picture_title.setText(picsList.get(position).getTitle());
                picture_text.setText(picsList.get(position).getText());
            }
        }
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void intentLogin() {
        // The login page is a Weex bundle path appended to the stored base URL, with
        // thirdlogin=true added.
        String url = PreferenceUtils.getInstance().getString("weexBundleUrl") + "dist/views/login/index.js?thirdlogin=true";
        WXPageActivity.intentActivity(this, url, "登录");
    }
}
