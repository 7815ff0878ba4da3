/*
 * Builds the "mine" screen as one RecyclerView whose DelegateAdapter stacks section adapters (user
 * header, a single-layout list, provident entries, cards, an optional collection header and a
 * four-column app grid) and fills them from MinePresenter callbacks. initView creates the adapters
 * and starts the first presenter loads; initListeners wires the click handlers and the RxBus
 * login, logout and photo events; pull-to-refresh repeats the same loads. refreshUserState is the
 * shared step that reads the stored account, sets userEntity, which many handlers use as their
 * login check, and rebuilds the bottom list. An avatar change goes through a permission request, a
 * camera or gallery activity, onActivityResult, and a "change_photo" bus event that this fragment
 * itself observes.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.base.BaseMvpFragment;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StorageUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.ListDialogs;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.activity.FavoriteAppActivity;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.adapter.MineCardAdapter;
import com.eldero.android.product.component.mine.adapter.MineCollectTopAdapter;
import com.eldero.android.product.component.mine.adapter.MineProvidentAdapter;
import com.eldero.android.product.component.mine.adapter.MineSingleLayoutAdapter;
import com.eldero.android.product.component.mine.adapter.MineUserAdapter;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.data.entity.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 我的
 */
public class MineNewFragment extends BaseMvpFragment<MinePresenter> implements MineContract.View {

    /**
     * Assigned by MineNewFragment_ViewBinding from the mine_rv and refresh ids.
     */
    @BindView(R.id.mine_rv)
    RecyclerView mineRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Parent adapter that joins the section adapters; a section's place on screen is its index in
     * this adapter, see initView.
     */
    private DelegateAdapter delegateAdapter;

    private MineProvidentAdapter mineProvidentAdapter;
    //用户信息
    private MineUserAdapter mineUserAdapter;
    //常用应用
    private LightAppAdapter lightAppAdapter;
    //我的卡证
    private MineCardAdapter mineCardAdapter;
    //收藏
    private MineCollectTopAdapter collectTopAdapter;
    /**
     * Shows listBottom, including the personal or organisation space entry that refreshUserState
     * appends.
     */
    private MineSingleLayoutAdapter mineSingleLayoutAdapter;

    /**
     * Non-null only after refreshUserState found a logged-in account; the card, provident and
     * favorites handlers treat null as logged out and open the login screen.
     */
    private UserInfo userEntity;
    private UserInfoBean mUserInfoEntity = null;
    /**
     * Read from preferences once in initView and reused unchanged by every pull-to-refresh.
     */
    private String chanlesId = "";

    /**
     * Set just before the camera is launched so onActivityResult can find the picture; null until
     * a capture is started.
     */
    private String fileName;//照片路径
    /**
     * Starts empty so refreshUserState can run before the presenter answers; showRecentAppList and
     * showFavorList replace it, and refreshUserState adds or removes the space entries in place.
     */
    private List<LightAppBean> listBottom = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    /**
     * Must run before initListeners, which uses the adapters created here.
     */
    @Override
    protected void initView(View mView) {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(Objects.requireNonNull(getActivity()));
        mineRv.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 spare views of item type 0 in a pool used only by this list.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mineRv.setRecycledViewPool(recycledViewPool);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mineRv.setAdapter(delegateAdapter);

        mineUserAdapter = new MineUserAdapter(getActivity());
        delegateAdapter.addAdapter(mineUserAdapter);//用户信息

        mineSingleLayoutAdapter = new MineSingleLayoutAdapter(getActivity());
        delegateAdapter.addAdapter(mineSingleLayoutAdapter);

        // Four columns; with auto-expand off, a short last row keeps the normal cell width instead
        // of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);
        lightAppAdapter = new LightAppAdapter(gridLayoutHelper, "2");
        delegateAdapter.addAdapter(lightAppAdapter);//常用应用

        mineProvidentAdapter = new MineProvidentAdapter();

        mineCardAdapter = new MineCardAdapter();
        // Inserting by index places these two between the single-layout and grid sections: after
        // the three plain adds the order is user, single, grid; addAdapter(2, ...) gives user,
        // single, provident, grid; addAdapter(3, ...) gives user, single, provident, card, grid.
        delegateAdapter.addAdapter(2, mineProvidentAdapter);
        delegateAdapter.addAdapter(3, mineCardAdapter);

        // Created but not added here; showCollectionList inserts it only while there are
        // collections.
        collectTopAdapter = new MineCollectTopAdapter();

        chanlesId = PreferenceUtils.getInstance().getString("mine_channels");
        // Four separate loads; each answer arrives through a show* callback below, and most of
        // those callbacks also stop the pull-to-refresh spinner.
        presenter.showUserInfo();
        presenter.loadBottomServices();
        presenter.loadTopServices();
        presenter.loadCategoryResources(chanlesId,getActivity());

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListeners() {
        // Syncs the header, provident section and bottom list with the stored login state before
        // any handler that reads userEntity can fire.
        refreshUserState();
        //我的卡证
        mineCardAdapter.setCardList(MineCardEntity.getCardList());
        //我的模块
        mineUserAdapter.setListener(new MineUserAdapter.OnClickListener() {

            @Override
            public void onLoginClick() {//个人空间
                // Logged-out users go to login; otherwise openProfile checks login again and picks
                // the profile screen by account type.
                if (!AccountLoader.isLoggedIn(getContext())) {
                    intentLogin();
                    return;
                }
                openProfile();
            }

            @Override
            public void onSettingClick() {//设置

                if (AccountLoader.isLoggedIn(getContext())) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    ToastUtils.show("请先登录");
                }
            }

            @Override
            public void onAvatarClick() {//相机、相册获取头像
                if (AccountLoader.isLoggedIn(getContext())) {
                    // Item 0 asks for camera permission and then shoots, item 1 asks for storage
                    // permission and then opens the gallery; both results come back in
                    // onActivityResult.
                    new ListDialogs.ListDialogBuilder(getActivity())
                            .setItems(new String[]{"拍照", "从相册中获取"})
                            .setOnItemClickListener((item, position) -> {
                                if (position == 0) {
                                    requestCameraPermission();
                                } else if (position == 1) {
                                    pickImageFromAlbum();
                                }
                            }).create().show();
                } else {
                    intentLogin();
                }
            }
        });

        //卡证包的回调
        mineCardAdapter.setOnBannerClickListener(new MineCardAdapter.OnBannerClickListener() {
            @Override
            public void onMoreClick() {//卡证包
                // These handlers test userEntity rather than asking AccountLoader, so they follow
                // the state left by the last refreshUserState.
                if (userEntity != null) {
                    startActivity(new Intent(getActivity(), MineCardActivity.class));
                } else {
                    intentLogin();
                }
            }

            @Override
            public void OnBannerClick(int currentPosition) {
                if (userEntity != null) {
                    // The banner position indexes the card list from MineCardEntity.getCardList(),
                    // the same call that fed the adapter above, so both lists must keep the same
                    // order.
                    MineCardEntity entity = MineCardEntity.getCardList().get(currentPosition);
                    WebviewCountActivity.intentActivity(getActivity(), entity.getOpenUrl(), entity.getCardName(), "", "");
                } else {
                    intentLogin();
                }
            }
        });

        //收藏的回调
        collectTopAdapter.setOnMoreClickListener(() -> {
            openFavorites();
        });

        //公积金、个税、社保的回调
        mineProvidentAdapter.setOnItemClickListener(new MineProvidentAdapter.OnItemClickListener() {
            @Override
            public void onProvidentClick() {
                if (userEntity != null) {
                    // Each provident entry opens a fixed H5 page in a WebView screen; only the
                    // page path differs between the three.
                    WebviewActivity.intentActivity(getActivity(), "https://h5.portal.example/jmas-api-gateway-server/resources/lightapps/apps/accumulation_money/index.html", "", "", "");

                } else {
                    intentLogin();
                }
            }

            @Override
            public void onTaxClick() {
                if (userEntity != null) {
                    WebviewActivity.intentActivity(getActivity(), "https://h5.portal.example/jmas-api-gateway-server/resources/lightapps/apps/income_tax/index.html", "", "", "");
                } else {
                    intentLogin();
                }
            }

            @Override
            public void onSocialSecurityClick() {
                if (userEntity != null) {
                    WebviewActivity.intentActivity(getActivity(), "https://h5.portal.example/jmas-api-gateway-server/resources/lightapps/apps/social_security/index.html", "", "", "");
                } else {
                    intentLogin();
                }
            }
        });

        // The subscriptions end through bindToLifecycle; all three events re-run refreshUserState
        // so the screen matches the stored account and photo.
        RxBus.getInstance().observeMessage("login").compose(bindToLifecycle()).subscribe(busEvent -> onLoginEvent(busEvent));
        RxBus.getInstance().observeMessage("logout").compose(bindToLifecycle()).subscribe(busEvent -> onLogoutEvent(busEvent));
        RxBus.getInstance().observeMessage("change_photo").compose(bindToLifecycle()).subscribe(busEvent -> onChangePhotoEvent(busEvent));

    }

    /**
     * Repeats the four loads from initView with the channel id read there; the spinner stops in
     * the show* callbacks that call finishRefresh.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.showUserInfo();
        presenter.loadBottomServices();
        presenter.loadTopServices();
        presenter.loadCategoryResources(chanlesId, getActivity());
    }

    private void onLoginEvent(BusEvent busEvent) throws Exception {
        refreshUserState();
    }

    private void onLogoutEvent(BusEvent busEvent) throws Exception {
        refreshUserState();
    }

    private void onChangePhotoEvent(BusEvent busEvent) throws Exception {
        refreshUserState();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {

    }

    @Override
    public void showLightAppList(List<LightAppBean> listTop) {
        // showLightAppList and showSubscribeList both hand their list to the user header adapter.
        refreshLayout.finishRefresh();
        mineUserAdapter.setList(listTop);
    }

    @Override
    public void showSubscribeList(List<LightAppBean> listSubscribe) {
        refreshLayout.finishRefresh();
        mineUserAdapter.setList(listSubscribe);
    }

    @Override
    public void showRecentAppList(List<LightAppBean> mListBottom) {
        // Stores the list first so refreshUserState can add the matching space entry before
        // showing it.
        listBottom = mListBottom;
        refreshLayout.finishRefresh();
        refreshUserState();
    }

    @Override
    public void showFavorList(List<LightAppBean> mListBottom) {
        // Unlike showRecentAppList, this shows the list right away without the space entry; the
        // next refreshUserState adds it.
        listBottom = mListBottom;
        refreshLayout.finishRefresh();
        mineSingleLayoutAdapter.setList(mListBottom);
    }

    @Override
    public void showEmptyView() {
        // Nothing to show, so only the refresh spinner is stopped.
        refreshLayout.finishRefresh();
    }

    /**
     * 常用应用的点击事件
     */
    private void onLightAppClick(LightAppBean entity, int position) {
        // Opens the app's URL in the app WebView screen, passing its name and id.
        AppWebviewActivity.intentActivity(getActivity(), entity.getUrl(), entity.getAppname(), "", "", entity.getAppid(), entity.getAppname(), "true");
    }

    @Override
    public void showCollectionList(List<LightAppBean> list) {
        // With at least one collection, the header is removed and then re-added at index 4, right
        // above the grid, so repeated calls never add it twice; with none it is removed and the
        // grid gets the empty list.
        if (list != null && list.size() > 0) {
            delegateAdapter.removeAdapter(collectTopAdapter);
            delegateAdapter.addAdapter(4, collectTopAdapter);
            // Caps the grid at two rows of four, so eleven collections show only the first eight.
            if (list.size() > 8) {
                list = list.subList(0, 8);
            }
        } else {
            delegateAdapter.removeAdapter(collectTopAdapter);
        }
        lightAppAdapter.setList(list);
        lightAppAdapter.setOnItemClickListener((lightAppBean, position) -> onLightAppClick(lightAppBean, position));
    }

    @Override
    public void toastMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showMedalList(List<WearingMedalBean> list) {
        // A null or empty answer leaves any medals set earlier in place.
        if (list != null && list.size() > 0) {
            mineUserAdapter.setWearingMedalList(list);
        }
    }

    @Override
    public void showUserCardInfo(String cardNumber, String cardName, String text) {
        mineProvidentAdapter.setCounts(cardNumber,cardName,text);
    }

    @Override
    public void setPresenter() {
        // Supplies the presenter that initView, onRefresh and refreshUserState call.
        presenter = new MinePresenter();
    }

    @Override
    public void showUploadHeadSuccess(String headPath) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception here, for example a null data Intent or a null fileName after the
        // fragment was recreated, is printed and shown as a failed avatar update.
        try {
            // 相册
            if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.requestCodeAlbum) {
                // 获取来自相册的图片
                Uri uri = data.getData();
                // A gallery result without a Uri is ignored without a message.
                if (uri != null) {
                    // 通过 Uri 获取文件
                    File file = FileUtils.getFileFromUri(getActivity(), uri);
                    // The photo is recorded only if the resolved file exists; its path goes under
                    // "taker_photo", and the "change_photo" event, which this fragment observes,
                    // runs refreshUserState.
                    if (file.exists()) {
                        PreferenceUtils.getInstance().putString("taker_photo", file.getPath());
                        RxBus.getInstance().postData("change_photo", null);
                    }
                }
            }
            // 相机
            else if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.requestCodeCamera) {
                // fileName was set in onCameraPermissionResult before the camera started; the
                // existence check skips a capture that wrote no file.
                File file = new File(fileName);
                if (file.exists()) {
                    PreferenceUtils.getInstance().putString("taker_photo", file.getPath());
                    RxBus.getInstance().postData("change_photo", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("头像更新失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs after returning from login, settings or profile screens, which this fragment
        // starts without waiting for a result.
        refreshUserState();
    }

    /**
     * 跳转到个人/法人空间
     */
    private void openProfile() {
        CacheUtils.getLoginData(getContext());
        if (AccountLoader.isLoggedIn(getContext())) {
            String type = CacheUtils.getAccountType(getContext());
            // Only the "USER" account type opens the personal profile; any other type opens the
            // organisation profile.
            if (type.equals("USER")) {
                Intent intent = new Intent(getActivity(), PersonProfileActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), OrgProfileActivity.class);
                startActivity(intent);
            }
        } else {
            intentLogin();
        }
    }

    /**
     * 打开登录
     */
    private void intentLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 刷新用户信息及界面
     */

    private void refreshUserState() {
        // Logged in: load the account, mark both adapters as logged in, add the space entry that
        // matches the account type to listBottom if it is absent, show the list and load
        // collections for the user's uuid.
        if (AccountLoader.isLoggedIn(getContext())) {
            String userType = CacheUtils.getAccountType(getContext());
            userEntity = AccountLoader.loadAccount(getContext());
            mineUserAdapter.setUserInfoBean(userEntity);
            mineProvidentAdapter.setIsLogin(true);
            int account = 0;
            int organization = 0;
            // Only its name is set, and it is added at most once per call.
            LightAppBean entity = new LightAppBean();
            List<LightAppBean> listDatas = new ArrayList();
            if (userType.equals("USER")) {
                // Counting existing entries keeps repeated calls from adding duplicates: for a
                // USER with listBottom [A, B], the first call gives [A, B, 个人空间]; a second call
                // finds one match and adds nothing.
                for (int i = 0; i < listBottom.size(); i++) {
                    if (listBottom.get(i).getAppname().equals("个人空间")) {
                        account = account + 1;
                    }
                }
                if (account == 0) {
                    entity.setAppname("个人空间");
                    listDatas.add(entity);
                }
                if (listDatas.size() > 0) {
                    listBottom.addAll(listDatas);
                }
            } else {
                for (int i = 0; i < listBottom.size(); i++) {
                    if (listBottom.get(i).getAppname().equals("法人空间")) {
                        organization = organization + 1;
                    }
                }
                if (organization == 0) {
                    entity.setAppname("法人空间");
                    listDatas.add(entity);
                }
                if (listDatas.size() > 0) {
                    listBottom.addAll(listDatas);
                }
            }
            mineSingleLayoutAdapter.setList(listBottom);
            presenter.loadCollectionList(userEntity.getUuid());
        } else {
            // Logged out: clear the account, empty and hide the collection section, and drop both
            // space entries.
            userEntity = null;
            mineUserAdapter.setUserInfoBean(null);
            mineProvidentAdapter.setIsLogin(false);
            showCollectionList(new ArrayList<>());
            // Example: [个人空间, 法人空间, C]: at i=0 the first entry is removed and i-- brings the loop
            // back to 0, where the next match is removed, leaving [C].
            for (int i = 0; i < listBottom.size(); i++) {
                if (listBottom.get(i).getAppname().equals("个人空间") || listBottom.get(i).getAppname().equals("法人空间")) {
                    listBottom.remove(i);
                    // 删除后下一项移到当前位置，需重新检查
                    i--;
                }
            }
            mineSingleLayoutAdapter.setList(listBottom);
        }
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // RxPermissions emits one Boolean, true only when both permissions are granted;
        // bindUntilEvent drops the result once the fragment is destroyed.
        new com.tbruyelle.rxpermissions2.RxPermissions(Objects.requireNonNull(getActivity()))
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> onCameraPermissionResult(granted));
    }

    private void onCameraPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            //获取pictures的目录
            File file = StorageUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
            // Without a public pictures directory, the tap does nothing and shows no message.
            if (file == null) {
                return;
            }
            // The name is the current time in milliseconds, for example <dir>/<millis>.jpg, so
            // each capture gets a new file.
            fileName = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            //使用拍照的意图
            Intent intent = ImageIntents.getCameraIntent(new File(fileName));
            // The result returns to onActivityResult under requestCodeCamera.
            startActivityForResult(intent, AppConfig.requestCodeCamera);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用拍照组件");
        }
    }

    /**
     * 从相册获取图片
     */
    @SuppressLint("CheckResult")
    private void pickImageFromAlbum() {
        // Gallery picking asks only for storage permission.
        new com.tbruyelle.rxpermissions2.RxPermissions(Objects.requireNonNull(getActivity()))
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> onAlbumPermissionResult(granted));
    }

    private void onAlbumPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            // Picks from the external image store; the chosen Uri returns to onActivityResult
            // under requestCodeAlbum.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, AppConfig.requestCodeAlbum);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用选择相册组件");
        }
    }

    private void openFavorites() {
        // Needs an account because the favorites screen is opened for the user's uuid.
        if (userEntity == null) {
            intentLogin();
            return;
        }
        FavoriteAppActivity.intentActivity(getActivity(), userEntity.getUuid());
    }
}
