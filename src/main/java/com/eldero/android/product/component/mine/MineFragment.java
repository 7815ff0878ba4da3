/*
 * Runs the personal-center page: it shows the signed-in user's name and avatar, lets the user log
 * out or change the avatar, and opens favorites, messages, feedback, subscriptions and settings.
 * Login state is kept in the logout button's visibility. showUserInfo makes the button visible
 * when given a user, logout hides it, and the avatar and subscription taps check it. An avatar
 * change goes from a bottom dialog to a permission request, then a camera or gallery activity,
 * then onActivityResult with request code 0x01 or 0x02, then presenter.uploadHeadPic, and ends in
 * showUploadHeadSuccess.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.PublicDirUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.appproject.opinion.OpinionActivity;
import com.eldero.android.product.component.favorite.activity.FavoriteActivity;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.product.component.user.activity.UserGroupLogin;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserSocialLogin;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View, View.OnClickListener {

    @BindView(R.id.home_right_logout)
    Button logoutBtn;  //退出
    @BindView(R.id.user_avatar_linear)
    LinearLayout avatarLinear; //头像框
    @BindView(R.id.mine_subscribe_tv)
    TextView subscribeRl; //我的订阅
    @BindView(R.id.mine_myfavor_tv)
    TextView myfavorRl; //我的收藏
    @BindView(R.id.mine_message_tv)
    TextView messageRl; //我的消息
    @BindView(R.id.mine_offlinedownload_tv)
    TextView offlineRl; //离线下载
    @BindView(R.id.mine_feedback_tv)
    TextView feedbackRl; //意见反馈
    @BindView(R.id.mine_setting_tv)
    TextView settingRl; //系统设置
    @BindView(R.id.home_right_user_name)
    TextView user_name;
    @BindView(R.id.mine_user_avatar)
    ImageView avatarImg;

    /**
     * Path handed to the camera; onActivityResult reads it back for request 0x01, so it must still
     * be set when the camera returns.
     */
    private String fileName; //拍照缓存
    /**
     * Null until showWaitDialog creates a dialog, which it does only when the activity window has
     * focus.
     */
    private ProgressDialog waitDialog;
    /**
     * Set by showUserInfo and may be null; logout, uploads and the subscription screen read its
     * login name.
     */
    private UserInfoBean mUserInfoEntity;
    /**
     * Login method code read from preferences in initData; it defaults to "1", which intentLogin
     * maps to phone login.
     */
    private String logintype;

    //退出
    private void logout(DialogInterface dialog,int which) {
        // Reports the logout to the presenter, then resets the header to the logged-out look;
        // later taps read the hidden button as logged out.
        presenter.updateLoginInfo(mUserInfoEntity.getLoginname(),mUserInfoEntity.getName());
        logoutBtn.setVisibility(View.GONE);
        avatarImg.setImageResource(R.drawable.mine_user_avatar);
        user_name.setText("立即登录");
        dialog.dismiss();
    }

    //相机权限处理
    private void onCameraPermissionResult(AlertDialog dialog, Boolean granted) throws Exception {
        // The chooser closes whether or not permission was granted.
        dialog.dismiss();
        if (granted) {
            File path = PublicDirUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
            // With no public pictures directory, the request ends silently.
            if (path == null) {
                return;
            }
            // The file name is the current time in milliseconds, so each photo gets a new file
            // such as <pictures>/<millis>.jpg.
            fileName = path.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            Intent openCameraIntent = ImageIntents.getCameraIntent(new File(fileName));
            // 0x01 must match the camera branch in onActivityResult.
            startActivityForResult(openCameraIntent, 0x01);
        } else {
            ToastUtils.showToast("相机权限申请失败");
        }
    }

    //相册权限处理
    private void onAlbumPermissionResult(AlertDialog dialog, Boolean granted) throws Exception {
        dialog.dismiss();
        if (granted) {
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
             // 0x02 must match the gallery branch in onActivityResult.
             startActivityForResult(picture, 0x02);
        } else {
            ToastUtils.showToast("您没有授权，请在设置中打开授权");
        }
    }

    private void loadAvatar(String url,ImageView avatarImg){
        // Loads the image cropped to a circle, with the default avatar drawable set as both
        // placeholder and error image.
        new ImageLoader2.ImageRequestBuilder().setImageView(avatarImg).setUrl(url).setCircleCrop(true)
                .setPlaceholderRes(R.drawable.mine_user_avatar).setErrorRes(R.drawable.mine_user_avatar).load();
    }

    private void intentLogin(){
        // Picks the login screen from logintype: "2" opens UserCommonLogin, "1" UserPhoneLogin,
        // "3" UserSocialLogin and "4" UserGroupLogin.
        Intent intent = new Intent();
        //口令登录
        if("2".equals(logintype)){
            intent.setClass(getActivity(), UserCommonLogin.class);
        }else if("1".equals(logintype)){
            //手机号登录
            intent.setClass(getActivity(), UserPhoneLogin.class);
        }else if("3".equals(logintype)){
            //三方登录
            intent.setClass(getActivity(), UserSocialLogin.class);
        }else if("4".equals(logintype)){
            //统一身份认证登录
            intent.setClass(getActivity(), UserGroupLogin.class);
        }
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Requests the current user from the presenter; showUserInfo(UserInfoBean) is the view
        // callback that displays one.
        presenter.showUserInfo();
        logintype = PreferenceUtils.getInstance().getString("login_type","1");//缺省为手机登录
    }

    @Override
    protected void initView(View v) {
        //头像
        avatarLinear.setOnClickListener(this);
        // The fragment is the single click listener for all these views, and onClick dispatches by
        // view id.
        logoutBtn.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        offlineRl.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        settingRl.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void showAvatarChooser() {
        // The permission helper and the dialog are created on each call, so each chooser has its
        // own click subscriptions.
        RxPermissions permissionM = new RxPermissions(getActivity());
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Without a window, the dialog is never shown.
        if (window == null) {
            return;
        }
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, and that layout would replace the custom bottom layout.
        dialog.show();
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager windowManager = getActivity().getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Full screen width and bottom gravity make the dialog a bottom sheet.
        lp.width = displayMetrics.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setAttributes(lp);

        // Each click on take-photo requests camera and storage permission; ensure emits true only
        // if both are granted, and bindToLifecycle ends the stream with the fragment's lifecycle.
        com.jakewharton.rxbinding2.view.RxView.clicks(window.findViewById(R.id.takephoto))
                .compose(this.bindToLifecycle())
                .compose(permissionM.ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> onCameraPermissionResult(dialog, granted));

        // The gallery path needs only storage permission.
        com.jakewharton.rxbinding2.view.RxView.clicks(window.findViewById(R.id.album))
                .compose(this.bindToLifecycle())
                .compose(permissionM.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(granted -> onAlbumPermissionResult(dialog, granted));

        // Cancel only closes the dialog; tapping outside it also closes it.
        window.findViewById(R.id.cancle).setOnClickListener(v -> dialog.dismiss());
    }

    public void showWaitDialog() {
        // Without window focus no dialog is created, and waitDialog keeps its previous value.
        if (getActivity().hasWindowFocus()) {
            waitDialog = new ProgressDialog(getActivity());
            waitDialog.setMessage(getString(R.string.please_wait_uploadhead));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery result: the picked URI is resolved to a file, which is uploaded only if it
            // exists.
            if (resultCode == Activity.RESULT_OK && requestCode == 0x02) {  //相册
                Uri imageFileUri = data.getData();
                if (imageFileUri != null) {
                    File imageFile = FileUtils.getFileFromUri(getActivity(), imageFileUri);
                    if (imageFile.exists()) {
                        showWaitDialog();
                        presenter.uploadHeadPic(mUserInfoEntity.getLoginname(),imageFile, getActivity());
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 0x01) {//相机
                // Camera result: the photo is read from the path stored before the camera was
                // launched.
                File imageFile = new File(fileName);
                if (imageFile.exists()) {
                    showWaitDialog();
                    presenter.uploadHeadPic(mUserInfoEntity.getLoginname(),imageFile, getActivity());
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and swallowed, so no upload starts and no error reaches
            // the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Logout asks for confirmation first, and only the positive button runs logout.
            case R.id.home_right_logout://退出
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialog, which) -> logout(dialog ,which))
                        .setNegativeButton(R.string.cancle, (dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case R.id.mine_myfavor_tv://收藏
                startActivity(new Intent(getActivity(),FavoriteActivity.class));
                break;
            case R.id.user_avatar_linear://头像
                // A hidden logout button means no user is shown, so the tap opens login instead of
                // the avatar chooser.
                if(logoutBtn.getVisibility() == View.GONE){
                    intentLogin();
                }else {
                    showAvatarChooser();
                }
                break;
            case R.id.mine_message_tv://消息
                startActivity(new Intent(getActivity(),MessageActivity.class));
                break;
            case R.id.mine_feedback_tv://意见反馈
                startActivity(new Intent(getActivity(),OpinionActivity.class));
                break;
            case R.id.mine_subscribe_tv://我的订阅
                // Same logged-out check as the avatar tap.
                if (logoutBtn.getVisibility() == View.GONE) {
                    intentLogin();
                }else{
                    SubscribeMyListActivity.intent(getActivity(),mUserInfoEntity.getLoginname());
                }
                break;
            case R.id.mine_setting_tv: //系统设置
                // Settings checks the stored account through AccountLoader rather than the button
                // state.
                boolean logined = AccountLoader.isLoggedIn(getContext());
                if(logined){
                    startActivity(new Intent(getActivity(),SettingActivity.class));
                }else{
                    ToastUtils.showToast("请先登录");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads user info on every resume, so the header refreshes after returning from login
        // or settings.
        presenter.showUserInfo();
    }

    @Override
    public void showUserCardInfo(String name, String avatar,String id) {

    }

    @Override
    public void showCollectionList(List<LightAppBean> list) {

    }

    @Override
    public void showRecentAppList(List<LightAppBean> list) {

    }

    @Override
    public void showLightAppList(List<LightAppBean> list) {

    }

    @Override
    public void showUserInfo(UserInfoBean mUserInfoEntity) {
        this.mUserInfoEntity = mUserInfoEntity;
        // A null bean is still stored, but the header stays as it was rather than being reset.
        if (mUserInfoEntity == null) return;
        // Showing the button marks the page as logged in for the click handlers.
        logoutBtn.setVisibility(View.VISIBLE);
        user_name.setText(mUserInfoEntity.getName());
        loadAvatar(mUserInfoEntity.getHeadurl(),avatarImg);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    public void setPresenter() {
        // Each call replaces the presenter with a new MinePresenter.
        presenter = new MinePresenter();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {
        // Messages from the presenter are shown as toasts.
        ToastUtils.showToast(msg);
    }

    @Override
    public void showUploadHeadSuccess(String avatarUrl) {
        loadAvatar(avatarUrl,avatarImg);
        // waitDialog is null if showWaitDialog never created one.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        ToastUtils.showToast(R.string.uploadhead_success);
    }

    @Override
    public void showMedalList(List<WearingMedalBean> medalBeans) {

    }

    @Override
    public void showFavorList(List<LightAppBean> list) {
    }

    @Override
    public void showSubscribeList(List<LightAppBean> list) {

    }
}
