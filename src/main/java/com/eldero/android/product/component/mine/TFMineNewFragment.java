/*
 * Builds the personal "mine" screen as one RecyclerView made of section adapters joined by a
 * vlayout DelegateAdapter. initViews creates the section adapters once, reads the channel id from
 * preferences and asks the presenter for the resource list. showResources then rebuilds the list
 * by matching each resource's name, choosing sections and data by login state and account type.
 * Favorites, subscriptions and service-area data load asynchronously and return through showList,
 * showLightAppList and showCollectedResources. Login, logout and photo-change bus events and
 * pull-to-refresh reload the user info and re-request the resources, and clicks that need an
 * account send logged-out users to the login screen.
 */
package com.eldero.android.product.component.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.TFColumnTitleAdapter;
import com.eldero.android.product.component.column.adapter.TFServiceAreaAdapter;
import com.eldero.android.product.component.home.TFMinePresenter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.adapter.MineFavoriteAdater;
import com.eldero.android.product.component.mine.adapter.MineHotAdapter;
import com.eldero.android.product.component.mine.adapter.MineSubscribeAdater;
import com.eldero.android.product.component.mine.adapter.TFMineCardAdapter;
import com.eldero.android.product.component.mine.adapter.TFMineUserAdapter;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.data.entity.UserInfo;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Presenter callbacks arrive through the TFMineContract.View methods, and the presenter instance
 * is created in setPresenter.
 */
public class TFMineNewFragment extends BaseFragment<TFMinePresenter> implements TFMineContract.View {


    /**
     * Filled by TFMineNewFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.mine_rv)
    RecyclerView mineRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    //适配器
    private TFMineCardAdapter mineCardAdapter;
    /**
     * These section adapters are created once in initViews and re-added to delegateAdapter on
     * every rebuild, so the data set on them carries over between rebuilds unless a branch
     * replaces it.
     */
    private TFMineUserAdapter mineUserAdapter;
    private MineSubscribeAdater mineSubscribeAdater;
    private MineFavoriteAdater mineFavoriteAdater;
    private MineHotAdapter mineHotAdapter;
    private TFServiceAreaAdapter mineServiceAreaAdapter;

    /**
     * Read as the camera output path when a camera result arrives in onActivityResult.
     */
    private String fileName;
    private UserInfoBean mUserInfoEntity = null;
    /**
     * Set by loadUserInfo only while logged in and cleared on logout; its uuid keys the favorite
     * and subscription loads.
     */
    private UserInfo userEntity;
    private DelegateAdapter delegateAdapter;
    /**
     * Read from the "mine_channels" preference in initViews and passed to every later
     * loadResources call.
     */
    private String chanlesId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.tf_mine_fragment;
    }

    @Override
    public void setPresenter() {
        presenter = new TFMinePresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindEvents() {
        // loadUserInfo writes to mineUserAdapter, so it depends on initViews having created that
        // adapter first.
        loadUserInfo();
        // bindToLifecycle ends each bus subscription with the fragment's lifecycle, so events stop
        // reaching a finished fragment.
        RxBus.getInstance().observeMessage("login").compose(bindToLifecycle()).subscribe(busEvent -> {
            // 登录态变化，更新UI，刷新一下
            onLoginEvent(busEvent);
        });
        RxBus.getInstance().observeMessage("logout").compose(bindToLifecycle()).subscribe(busEvent -> {
            onLogoutEvent(busEvent);
        });
        RxBus.getInstance().observeMessage("change_photo").compose(bindToLifecycle()).subscribe(busEvent -> {
            onChangePhotoEvent(busEvent);
        });
    }

    @Override
    protected void initViews(View view) {
        // 创建对应的Layoutmanager对象
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(Objects.requireNonNull(getActivity()));
        mineRv.setLayoutManager(layoutManager);

        // 设置recycle所使用的RecycledViewPool
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20);
        mineRv.setRecycledViewPool(recycledViewPool);

        // Passing false tells DelegateAdapter not to assume the sub-adapters share consistent item
        // view types, so it assigns its own view types per sub-adapter.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        mineRv.setAdapter(delegateAdapter);


        // 获取首页顶部应用中的数据
        mineUserAdapter = new TFMineUserAdapter(getActivity());
        // 个人数字证件
        mineCardAdapter = new TFMineCardAdapter();
        // 我的订阅
        mineSubscribeAdater = new MineSubscribeAdater(getContext(), getActivity());
        // 个人收藏
        mineFavoriteAdater = new MineFavoriteAdater(getContext(), getActivity());
        // 热门推荐
        mineHotAdapter = new MineHotAdapter(getContext(), getActivity());
        // 服务专区
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        mineServiceAreaAdapter = new TFServiceAreaAdapter(layoutHelper, getActivity());

        chanlesId = PreferenceUtils.getInstance().getString("mine_channels");
        // The list is emptied first; showResources adds the sections back when the presenter
        // answers.
        delegateAdapter.clear();
        presenter.loadResources(chanlesId);

        // Only re-requests the resources; the spinner is stopped by showResources on success or by
        // toastMessage.
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        //用户点击监听
        mineUserAdapter.setListener(new TFMineUserAdapter.OnClickListener() {
            // Logged-in users go to the profile screen, others to the login screen.
            @Override
            public void onUserInfoClick() {
                //点击用户设置
                if (AccountLoader.isLoggedIn(getContext())) {
                    openProfile();
                } else {
                    intentLogin();
                }
            }

            @Override
            public void onSettingsClick() {
                //点击系统设置
                if (AccountLoader.isLoggedIn(getContext())) {
                    //登录了
                    if (!FastClickUtils.isFastClick()) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                } else {
                    intentLogin();
                }
            }
        });

    }


    /**
     * Resources are walked in list order, so sections appear in the order the presenter returns
     * them. Each name is tested with contains against the branches in turn, the first match wins,
     * and a name matching no branch adds nothing.
     */
    @Override
    public void showResources(List<ResourceBean> list) {
        // Cleared before adding because the same adapter instances are added again here; without
        // this they would appear twice.
        delegateAdapter.clear();
        refreshLayout.finishRefresh();
        // Refreshes the header and userEntity before the branches below read the login state and
        // uuid.
        loadUserInfo();
        for (ResourceBean resourceBean : list) {
            if (resourceBean.getName().contains("顶部应用")) {
                delegateAdapter.addAdapter(mineUserAdapter);
                mineUserAdapter.setServiceList(resourceBean.getAppBeans());
            } else if (resourceBean.getName().contains("电子证明")) {
                //获取个人或法人电子证明
                delegateAdapter.addAdapter(mineCardAdapter);
                if (AccountLoader.isLoggedIn(getContext())) {
                    mineCardAdapter.setCardData(resourceBean.getInfos(), resourceBean);
                } else {
                    // Logged-out users see at most the first card: three infos give subList(0, 1),
                    // and an empty list gives subList(0, 0), which is empty.
                    mineCardAdapter.setCardData(resourceBean.getInfos().subList(0, Math.min(1, resourceBean.getInfos().size())), resourceBean);
                }
                //点击监听
                mineCardAdapter.setListener(new TFMineCardAdapter.OnBannerClickListener() {
                    @Override
                    public void onMoreClick(ResourceBean bean) {
                        if (AccountLoader.isLoggedIn(getContext())) {
                            //登录了
                            String smallCardUrl = "https://h5.service.example/hos-server/pub/files/bucket";
                            // The link is the fixed base plus the resource path with no separator
                            // added, so the path must supply its own leading slash.
                            String url = smallCardUrl + resourceBean.getPath();
                            WebviewActivity.intentActivity(getActivity(), url, bean.getName(), "", "");
                        } else {
                            //去登录
                            intentLogin();
                        }
                    }

                    @Override
                    public void onBannerClick(InfoBean bean, int position) {
                        if (AccountLoader.isLoggedIn(getContext())) {
                            //登录了
                            WebviewActivity.intentActivity(getActivity(), bean.getUrl(), bean.getTitle(), "", "");
                        } else {
                            //去登录
                            intentLogin();
                        }
                    }
                });
            } else if (resourceBean.getName().contains("我的订阅")) {
                // The section requires at least one app bean; its first entry supplies the "more"
                // link and the title.
                LightAppBean lightAppBean = resourceBean.getAppBeans().get(0);
                delegateAdapter.addAdapter(mineSubscribeAdater);
                mineSubscribeAdater.setListener(new MineSubscribeAdater.OnClickListener() {
                    //更多订阅
                    @Override
                    public void onMoreClicked() {
                        if (!FastClickUtils.isFastClick()) {
                            WebviewActivity.intentActivity(getActivity(), lightAppBean.getUrl(), lightAppBean.getAppname(), "", "");
                        }
                    }

                    //去订阅
                    @Override
                    public void onNoDataClicked() {
                        if (AccountLoader.isLoggedIn(getContext())) {
                            if (!FastClickUtils.isFastClick()) {
                                String smallCardUrl = "https://h5.service.example/hos-server/pub/files/bucket";
                                String url = smallCardUrl + resourceBean.getPath();
                                String title = lightAppBean.getAppname();
                                WXPageActivity.intentActivity(getActivity(), url, title);
                            }
                        } else {
                            //去登录
                            intentLogin();
                        }
                    }
                });
                // Subscriptions come back later through showLightAppList; logged-out users get an
                // empty list, which the adapter shows as its no-data state.
                if (AccountLoader.isLoggedIn(getContext())) {
                    presenter.loadSubscriptions(userEntity.getUuid());
                } else {
                    mineSubscribeAdater.setAppBeans(new ArrayList<>());
                }
            } else if (resourceBean.getName().contains("我的收藏")) {
                //获取收藏列表
                LightAppBean lightAppBean = resourceBean.getAppBeans().get(0);
                mineFavoriteAdater.setResourceBean(resourceBean);
                delegateAdapter.addAdapter(mineFavoriteAdater);
                String userType = CacheUtils.getAccountType(getContext()).toLowerCase();
                if (AccountLoader.isLoggedIn(getContext())) {
                    // Favorites come back later through showList.
                    presenter.loadFavorites(userEntity.getUuid());
                } else {
                    mineFavoriteAdater.setInfos(new ArrayList<>());
                }
                mineFavoriteAdater.setOnMoreClickListener(new MineFavoriteAdater.moreClickListener() {
                    @Override
                    public void onMoreClick() {
                        //更多收藏
                        WebviewActivity.intentActivity(getActivity(), lightAppBean.getUrl(), lightAppBean.getAppname(), "", "");
                    }

                    @Override
                    public void onNoDataClick() {
                        if (AccountLoader.isLoggedIn(getContext())) {
                            // Posts "gotoMatter" on the bus for whichever subscriber handles that
                            // message.
                            RxBus.getInstance().postData("gotoMatter", null);
                        } else {
                            //去登录
                            intentLogin();
                        }
                    }
                });
            } else if (resourceBean.getName().contains("我的足迹")) {
                //获取我的足迹列表
                LightAppBean lightAppBean = resourceBean.getAppBeans().get(0);
                // The title-only sections get a new TFColumnTitleAdapter on each rebuild, unlike
                // the reused section adapters.
                TFColumnTitleAdapter adapter = new TFColumnTitleAdapter(new SingleLayoutHelper(), getActivity(), lightAppBean.getAppname(), lightAppBean.getUrl());
                adapter.setOnClickListener((url, title) -> {
                    //点击跳转H5页面
                    openWebPage(url, title);
                });
                delegateAdapter.addAdapter(adapter);
            } else if (resourceBean.getName().contains("我的信息")) {
                //获取我的信息列表
                LightAppBean lightAppBean = resourceBean.getAppBeans().get(0);
                TFColumnTitleAdapter adapter = new TFColumnTitleAdapter(new SingleLayoutHelper(), getActivity(), lightAppBean.getAppname(), lightAppBean.getUrl());
                adapter.setOnClickListener((url, title) -> {
                    openMyInfo(url, title);
                });
                delegateAdapter.addAdapter(adapter);
            } else if (resourceBean.getName().contains("区块链")) {
                //调取区块链列表
                LightAppBean lightAppBean = resourceBean.getAppBeans().get(0);
                TFColumnTitleAdapter adapter = new TFColumnTitleAdapter(new SingleLayoutHelper(), getActivity(), lightAppBean.getAppname(), lightAppBean.getUrl());
                adapter.setOnClickListener((url, title) -> {
                    //点击跳转H5页面
                    openBlockchain(url, title);
                });
                delegateAdapter.addAdapter(adapter);
            } else if (resourceBean.getName().contains("热门推荐（个人）")) {
                delegateAdapter.addAdapter(mineHotAdapter);
                if (AccountLoader.isLoggedIn(getContext())) {
                    if (CacheUtils.getAccountType(getContext()).contains("USER")) {
                        mineHotAdapter.setAppBeans(resourceBean.getAppBeans());
                    }
                } else {
                    mineHotAdapter.setAppBeans(resourceBean.getAppBeans());
                }


            } else if (resourceBean.getName().contains("热门推荐（法人）")) {

                if (AccountLoader.isLoggedIn(getContext())) {
                    if (CacheUtils.getAccountType(getContext()).contains("MANAGER")) {
                        mineHotAdapter.setAppBeans(resourceBean.getAppBeans());
                    }
                }


            } else if (resourceBean.getName().contains("服务专区（个人）")) {
                delegateAdapter.addAdapter(mineServiceAreaAdapter);
                if (AccountLoader.isLoggedIn(getContext())) {
                    if (CacheUtils.getAccountType(getContext()).contains("USER")) {
                        presenter.loadServiceArea(resourceBean.getId(), getContext());
                    }
                } else {
                    presenter.loadServiceArea(resourceBean.getId(), getContext());

                }


            } else if (resourceBean.getName().contains("服务专区（法人）")) {
                if (AccountLoader.isLoggedIn(getContext())) {
                    if (CacheUtils.getAccountType(getContext()).contains("MANAGER")) {
                        presenter.loadServiceArea(resourceBean.getId(), getContext());
                    }

                }
            }
        }
    }

    @Override
    public void showEmptyView() {

    }

    /**
     * Receives the results of loadServiceArea.
     */
    @Override
    public void showCollectedResources(List<ResourceBean> list) {
        mineServiceAreaAdapter.setList(list);
    }


    //用户修改tou xiang
    private void onChangePhotoEvent(BusEvent busEvent) throws Exception {
        loadUserInfo();
        delegateAdapter.clear();
        presenter.loadResources(chanlesId);

    }

    //打开用户信息设置界面
    private void openProfile() {
        // The account type must equal "USER" exactly to open the person profile; any other type
        // opens the organisation profile.
        if (AccountLoader.isLoggedIn(getContext())) {
            String usertype = CacheUtils.getAccountType(getContext());
            if (usertype.equals("USER")) {
                if (!FastClickUtils.isFastClick()) {
                    Intent userintent = new Intent(getActivity(), PersonProfileActivity.class);
                    startActivity(userintent);
                }
            } else {
                if (!FastClickUtils.isFastClick()) {
                    Intent managerintent = new Intent(getActivity(), OrgProfileActivity.class);
                    startActivity(managerintent);
                }

            }
        } else {
            intentLogin();

        }

    }

    /**
     * Logged out, the header gets null, but userEntity is left as it was.
     */
    private void loadUserInfo() {
        if (AccountLoader.isLoggedIn(getContext())) {
            userEntity = AccountLoader.loadAccount(getContext());
            mineUserAdapter.setUserInfo(userEntity);
        } else {
            mineUserAdapter.setUserInfo(null);
        }
    }

    //接收到登录成功的时候，刷新本地的数据，保证收藏等
    private void onLoginEvent(BusEvent busEvent) throws Exception {
        loadUserInfo();

        delegateAdapter.clear();
        presenter.loadResources(chanlesId);
    }

    //接收到登出成功的时候，刷新数据
    private void onLogoutEvent(BusEvent busEvent) throws Exception {
        // userEntity is nulled after loadUserInfo because loadUserInfo leaves it untouched when
        // logged out, which would keep the old uuid.
        loadUserInfo();
        delegateAdapter.clear();
        userEntity = null;
        presenter.loadResources(chanlesId);
    }

    /**
     * Receives the favorites requested with loadFavorites.
     */
    @Override
    public void showList(List<LightAppBean> list) {
        mineFavoriteAdater.setInfos(list);
    }

    /**
     * Receives the subscriptions requested with loadSubscriptions.
     */
    @Override
    public void showLightAppList(List<LightAppBean> list) {
        mineSubscribeAdater.setAppBeans(list);
    }

    /**
     * The RefreshLayout argument is unused; loadResources ends in showResources or toastMessage,
     * and both stop the spinner.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        presenter.loadResources(chanlesId);
    }

    private void openWebPage(String url, String title) {
        if (AccountLoader.isLoggedIn(getContext())) {
            WebviewActivity.intentActivity(getActivity(), url, title, "", "");
        } else {
            //去登录
            intentLogin();
        }
    }

    /**
     * The url and title are ignored, and logged-in users get the native profile screen instead of
     * a web page.
     */
    private void openMyInfo(String url, String title) {
        if (AccountLoader.isLoggedIn(getContext())) {
            openProfile();
        } else {
            //去登录
            intentLogin();
        }
    }

    private void openBlockchain(String url, String title) {
        if (AccountLoader.isLoggedIn(getContext())) {
            WebviewActivity.intentActivity(getActivity(), url, title, "", "");
        } else {
            //去登录
            intentLogin();
        }
    }

    /**
     * Every login redirect in this class goes through here, so a burst of taps opens at most one
     * LoginActivity.
     */
    private void intentLogin() {
        if (!FastClickUtils.isFastClick()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Also stops the refresh spinner, so a failed load that reports a message does not leave it
     * spinning.
     */
    @Override
    public void toastMessage(String message) {
        ToastUtils.showToast(message);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // An album pick is turned into a file, and its path is stored under "taker_photo". The
            // "change_photo" post is then picked up by this fragment's own subscriber, which
            // reloads the screen.
            if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.requestCodeAlbum) {
                Uri uri = data.getData();
                if (uri != null) {
                    File file = FileUtils.getFileFromUri(getActivity(), uri);
                    if (file.exists()) {
                        PreferenceUtils.getInstance().putString("taker_photo", file.getPath());
                        RxBus.getInstance().postData("change_photo", null);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.requestCodeCamera) {
                // A camera result has no URI to read, so the photo is expected at fileName.
                File file = new File(fileName);
                if (file.exists()) {
                    PreferenceUtils.getInstance().putString("taker_photo", file.getPath());
                    RxBus.getInstance().postData("change_photo", null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("头像更新失败");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //如果已登录要刷新收藏
        if (AccountLoader.isLoggedIn(getContext())) {
            String userType = CacheUtils.getAccountType(getContext()).toLowerCase();
            presenter.loadFavorites(userEntity.getUuid());
            presenter.loadSubscriptions(userEntity.getUuid());
        }
    }
}
