/*
 * Runs a bottom tab bar that shows up to five channel pages in one container, splitting loaded
 * channels into tab channels and overflow channels listed in a dialog. updateChannels rebuilds
 * channelsList and moreChannelsList and calls refreshTabs, which labels the tabs. Tab clicks and
 * selectTab then go through switchFragment, which creates each page in its f1–f5 slot on first use
 * and afterwards hides and shows it, and through updateTabState, which marks one tab selected. Bus
 * events reload channels, rewrite account data in Weex storage through syncUserInfo, or select the
 * third tab. A face check stores a person's details, gets the needed permissions, opens the
 * liveness screen and sends the captured image for comparison, and a scan result can start that
 * check.
 */
package com.eldero.android.product.component.channel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.QRCodeScanAuthUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alibaba.fastjson.JSON;
import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.StatusBarUtils;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.expection.LimitExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.FragmentFactory;
import com.eldero.android.product.component.home.HomeModel;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.common.BusEvent;
import com.eldero.android.product.widget.MoreChannelsDialog;
import com.eldero.android.weexlib.intent.WeexIntentFragment;
import com.huawei.hms.ml.scan.HmsScan;
import com.sensetime.liveness.silent.SilentLivenessActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import com.eldero.android.product.data.entity.UserInfo;
import com.eldero.android.product.account.AccountLoader;

public class HomeCenterFragment extends BaseFragment<ChannelPresenter> implements ChannelContract.View {
    /**
     * Request code for the scan result handled in onActivityResult. The liveness screen uses
     * SccaAuthConfig.SENSE_TIME_REQUEST_CODE and the permission request uses 1.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 101;

    /**
     * Each of the five tabs has a container that takes the click, an icon and a label; the icon's
     * selected flag is what the click handlers read to tell whether that tab is already open.
     */
    @BindView(R.id.home_tab_rl)
    RelativeLayout home_tab_rl;
    @BindView(R.id.home_tab_iv)
    ImageView home_tab_iv;
    @BindView(R.id.home_tab_tv)
    TextView home_tab_tv;
    @BindView(R.id.service_tab_rl)
    RelativeLayout service_tab_rl;
    @BindView(R.id.service_tab_iv)
    ImageView service_tab_iv;
    @BindView(R.id.service_tab_tv)
    TextView service_tab_tv;
    @BindView(R.id.matter_tab_rl)
    RelativeLayout matter_tab_rl;
    @BindView(R.id.matter_tab_iv)
    ImageView matter_tab_iv;
    @BindView(R.id.matter_tab_tv)
    TextView matter_tab_tv;
    @BindView(R.id.interaction_tab_rl)
    RelativeLayout interaction_tab_rl;
    @BindView(R.id.interaction_tab_iv)
    ImageView interaction_tab_iv;
    @BindView(R.id.interaction_tab_tv)
    TextView interaction_tab_tv;

    @BindView(R.id.mine_tab_rl)
    RelativeLayout mine_tab_rl;
    @BindView(R.id.mine_tab_iv)
    ImageView mine_tab_iv;
    @BindView(R.id.mine_tab_tv)
    TextView mine_tab_tv;


    /**
     * Hidden when there are fewer than two channels; its height is passed to MoreChannelsDialog.
     */
    @BindView(R.id.home_bottom_rl)
    RelativeLayout bottomLl;
    /**
     * Empty or error view shown when no channels are available; its refresh listener hides it and
     * reloads.
     */
    @BindView(R.id.home_limit)
    LimitExpection homeLimit;

    private HomeModel mHomeModel;

    /**
     * Page slots for tab positions 0–4, added with tags "1" to "5"; null means the page has not
     * been created yet, or was removed when channels were reloaded.
     */
    private Fragment f1;
    private Fragment f2;
    private Fragment f3;
    private Fragment f4;
    private Fragment f5;
    /**
     * Index 0–4 of the open tab; it survives a reload only while isRefesh is set and the index
     * still falls inside channelsList.
     */
    private int currentPosition;
    /**
     * Set only by onChangeSite and never cleared here, so once true every later updateChannels
     * removes all pages before rebuilding.
     */
    private boolean isRefesh = false;
    private List<ChannelBean> channelsList = new ArrayList<>();//底部标签对应的栏目
    private List<ChannelBean> moreChannelsList = new ArrayList<>();//更多弹窗中展示的栏目
    /**
     * Account fields serialized to JSON under the Weex storage key "userInfo"; the map is reused,
     * so keys from an earlier call stay until overwritten.
     */
    private HashMap<String, String> mapInfo = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.frament_home_center;
    }

    @Override
    public void setPresenter() {
        presenter = new ChannelPresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // Channels are set up and requested first; the bus subscriptions below each pass through
        // bindLifecycle() before subscribing.
        presenter.initChannels();
        presenter.loadChannels();
        RxBus.getInstance().observeMessage("login").compose(bindLifecycle()).subscribe(this::onLogin);
        RxBus.getInstance().observeMessage("logout").compose(bindLifecycle()).subscribe(this::onLogout);
        RxBus.getInstance().observeMessage("changeSite").compose(bindLifecycle()).subscribe(this::onChangeSite);
        RxBus.getInstance().observeMessage("gotoMatter").compose(bindLifecycle()).subscribe(this::onGotoMatter);
    }


    /**
     * The flag is set after loadChannels returns, so only an updateChannels call that arrives
     * after that sees it and drops the old pages.
     */
    private void onChangeSite(BusEvent event) throws Exception {
        presenter.loadChannels();
        isRefesh = true;
    }

    /**
     * Position 2 is the third tab; selectTab ignores it when there are fewer than three channels
     * and no overflow channels.
     */
    private void onGotoMatter(BusEvent event) throws Exception {
        selectTab(2);
    }

    /**
     * Login and logout both resync, because syncUserInfo itself checks the login state and either
     * writes or removes the stored account.
     */
    private void onLogin(BusEvent event) throws Exception {
        syncUserInfo();
    }

    private void onLogout(BusEvent event) throws Exception {
        syncUserInfo();
    }

    @Override
    public void toastMessage(String message) {
        // Messages that StringUtils.isEmpty reports as empty are not shown.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void initListener(View rootView) {
        // selectTab reaches these same handlers through performClick, so programmatic selection
        // follows the same rules as a tap.
        home_tab_rl.setOnClickListener(this::onHomeTabClick);
        service_tab_rl.setOnClickListener(this::onServiceTabClick);
        matter_tab_rl.setOnClickListener(this::onMatterTabClick);
        interaction_tab_rl.setOnClickListener(this::onInteractionTabClick);
        mine_tab_rl.setOnClickListener(this::onMineTabClick);
        homeLimit.setOnRefreshListener(this::onRefresh);
    }

    private void onHomeTabClick(View view) {
        // An already selected tab ignores the click, so its page is not hidden and shown again in
        // a new transaction. The other tab handlers follow the same rule, except that the fifth tab
        // always opens the more dialog when there are overflow channels.
        if (home_tab_iv.isSelected()) {
            return;
        }
        currentPosition = 0;
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    private void onServiceTabClick(View view) {
        if (service_tab_iv.isSelected()) {
            return;
        }
        currentPosition = 1;
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    private void onMatterTabClick(View view) {
        if (matter_tab_iv.isSelected()) {
            return;
        }
        currentPosition = 2;
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    private void onInteractionTabClick(View view) {
        if (interaction_tab_iv.isSelected()) {
            return;
        }
        currentPosition = 3;
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    private void onMineTabClick(View view) {
        if (moreChannelsList != null && moreChannelsList.size() > 0) {
            // The dialog is shown without changing currentPosition or the tab selection, so the
            // page underneath stays as it was.
            new MoreChannelsDialog(Objects.requireNonNull(getActivity()), moreChannelsList, bottomLl.getHeight()).show();
            return;
        }
        if (mine_tab_iv.isSelected()) {
            return;
        }
        currentPosition = 4;
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    private void onRefresh() {
        // The view stays hidden until updateChannels or showEmptyView makes it visible again.
        homeLimit.setVisibility(View.GONE);
        presenter.loadChannels();
    }

    /**
     * Each case marks one icon and label selected and clears the other four; a position outside
     * 0–4 changes nothing.
     */
    private void updateTabState(int position) {
        switch (position) {
            case 0:
                home_tab_iv.setSelected(true);
                service_tab_iv.setSelected(false);
                matter_tab_iv.setSelected(false);
                interaction_tab_iv.setSelected(false);
                mine_tab_iv.setSelected(false);
                home_tab_tv.setSelected(true);
                service_tab_tv.setSelected(false);
                matter_tab_tv.setSelected(false);
                interaction_tab_tv.setSelected(false);
                mine_tab_tv.setSelected(false);
                break;
            case 1:
                home_tab_iv.setSelected(false);
                service_tab_iv.setSelected(true);
                matter_tab_iv.setSelected(false);
                interaction_tab_iv.setSelected(false);
                mine_tab_iv.setSelected(false);
                home_tab_tv.setSelected(false);
                service_tab_tv.setSelected(true);
                matter_tab_tv.setSelected(false);
                interaction_tab_tv.setSelected(false);
                mine_tab_tv.setSelected(false);
                break;
            case 2:
                home_tab_iv.setSelected(false);
                service_tab_iv.setSelected(false);
                matter_tab_iv.setSelected(true);
                interaction_tab_iv.setSelected(false);
                mine_tab_iv.setSelected(false);
                home_tab_tv.setSelected(false);
                service_tab_tv.setSelected(false);
                matter_tab_tv.setSelected(true);
                interaction_tab_tv.setSelected(false);
                mine_tab_tv.setSelected(false);
                break;
            case 3:
                home_tab_iv.setSelected(false);
                service_tab_iv.setSelected(false);
                matter_tab_iv.setSelected(false);
                interaction_tab_iv.setSelected(true);
                mine_tab_iv.setSelected(false);
                home_tab_tv.setSelected(false);
                service_tab_tv.setSelected(false);
                matter_tab_tv.setSelected(false);
                interaction_tab_tv.setSelected(true);
                mine_tab_tv.setSelected(false);
                break;
            case 4:
                home_tab_iv.setSelected(false);
                service_tab_iv.setSelected(false);
                matter_tab_iv.setSelected(false);
                interaction_tab_iv.setSelected(false);
                mine_tab_iv.setSelected(true);
                home_tab_tv.setSelected(false);
                service_tab_tv.setSelected(false);
                matter_tab_tv.setSelected(false);
                interaction_tab_tv.setSelected(false);
                mine_tab_tv.setSelected(true);
                break;
        }
    }

    @Override
    public void showEmptyView() {
        // Only an empty channelsList shows the empty view.
        if (channelsList != null && channelsList.size() > 0) {
            homeLimit.setVisibility(View.GONE);
        } else {
            homeLimit.setVisibility(View.VISIBLE);
        }
    }

    //刷新列表（顶部与底边）
    private void refreshTabs() {
        // Outside a reload the first tab is always opened; during a reload the old tab is kept if
        // it still exists. Example: tab 3 was open and the new site returns three channels, so 3
        // >= 3 resets it to 0.
        if (!isRefesh || currentPosition >= channelsList.size()) {
            currentPosition = 0;
        }
        bottomLl.setVisibility(View.VISIBLE);
        TextView[] tabs = {home_tab_tv, service_tab_tv, matter_tab_tv, interaction_tab_tv, mine_tab_tv};
        for (int i = 0; i < tabs.length; i++) {
            ((View) tabs[i].getParent()).setVisibility(i < channelsList.size() || moreChannelsList.size() > 0 ? View.VISIBLE : View.GONE);
            // A tab without a channel of its own, the fifth when overflow exists, is labelled with
            // the more-channels string.
            tabs[i].setText(i < channelsList.size() ? channelsList.get(i).getName() : getString(R.string.more_channels));
        }
        // The page is switched before the tab state is set, so the selected flags match the page
        // that is shown.
        switchFragment(currentPosition);
        updateTabState(currentPosition);
    }

    @Override
    public void updateChannels(List<ChannelBean> channelsBeanList, boolean isError) {
        // Both lists are rebuilt on every load.
        moreChannelsList.clear();
        channelsList.clear();
        // On a normal first load the empty view is simply hidden; the code below decides what is
        // shown.
        if (isError || isRefesh) {
            // On error or a reload (site change), every existing page is removed and its slot cleared, so the next switch
            // rebuilds it from the new channels rather than showing a page for an old channel.
            if (f1 != null) {
                // Each removal is committed in its own transaction, and the slot is cleared so
                // switchFragment creates a fresh page for that position.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f1);
                transaction.commit();
                f1 = null;
            }
            if (f2 != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f2);
                transaction.commit();
                f2 = null;
            }
            if (f3 != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f3);
                transaction.commit();
                f3 = null;
            }
            if (f4 != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f4);
                transaction.commit();
                f4 = null;
            }
            if (f5 != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f5);
                transaction.commit();
                f5 = null;
            }
            // After an error or reload, the empty view is shown only when the new list is null or
            // empty.
            if (channelsBeanList != null && channelsBeanList.size() > 0) {
                homeLimit.setVisibility(View.GONE);
            } else {
                homeLimit.setVisibility(View.VISIBLE);
            }
        } else {
            homeLimit.setVisibility(View.GONE);
        }
        //列表不为空且不止首页一个时会展示
        if (channelsBeanList != null && channelsBeanList.size() > 1) {
            // Example: seven channels put indices 0–3 on tabs and 4–6 in moreChannelsList, so the
            // fifth tab becomes the more button. With two to five channels, each one gets its own
            // tab.
            if (channelsBeanList.size() > 5) {
                for (int i = 0; i < channelsBeanList.size(); i++) {
                    if (i >= 4) {
                        moreChannelsList.add(channelsBeanList.get(i));
                    } else {
                        channelsList.add(channelsBeanList.get(i));
                    }
                }
            } else {
                // Copied, so the clear() at the next load does not empty the caller's list.
                channelsList = new ArrayList<>(channelsBeanList);
            }
            refreshTabs();
        } else {//列表为空或只有一个时不展示底边栏，只有一个时只展示该fragment
            // Null or empty input leaves channelsList empty and adds no page; a single channel is
            // shown full screen in slot f1 without the bar.
            bottomLl.setVisibility(View.GONE);
            if (channelsBeanList != null && channelsBeanList.size() == 1) {
                channelsList = new ArrayList<>(channelsBeanList);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // An existing f1 is hidden and then shown again in the same transaction, which
                // leaves it visible; otherwise it is created from the single channel.
                if (f1 != null) {
                    transaction.hide(f1);
                }
                if (f1 == null) {
                    f1 = FragmentFactory.createChannelFragment(channelsList.get(0));
                    transaction.add(R.id.product_home_fl, f1, "1");
                } else {
                    transaction.show(f1);
                }
                transaction.commit();
            }
        }
    }

    /**
     * 切换fragment
     */
    private void switchFragment(int position) {
        // Every existing page is hidden in this transaction, and the case below then adds or shows
        // one page and commits. Position 4 with overflow channels opens the dialog and never
        // commits, so the queued hides are not applied and the current page stays visible.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (f1 != null) {
            transaction.hide(f1);
        }
        if (f2 != null) {
            transaction.hide(f2);
        }
        if (f3 != null) {
            transaction.hide(f3);
        }
        if (f4 != null) {
            transaction.hide(f4);
        }
        if (f5 != null) {
            transaction.hide(f5);
        }

        switch (position) {
            case 0:
                // Positions 0–3 pass true to setLightStatusBar and position 4 passes false.
                StatusBarUtils.setLightStatusBar(Objects.requireNonNull(getActivity()), true);
                if (f1 == null) {
                    // A page is created from the channel at the same index, so channelsList must
                    // have at least position + 1 entries or get() throws.
                    f1 = FragmentFactory.createChannelFragment(channelsList.get(0));
                    // Only the first channel's id is stored under "home_channels", and only when
                    // f1 is created, which after a reload means the new first channel.
                    PreferenceUtils.getInstance().put("home_channels", channelsList.get(0).getId());
                    transaction.add(R.id.product_home_fl, f1, "1");
                } else {
                    transaction.show(f1);
                }
                transaction.commit();
                break;
            case 1:
                StatusBarUtils.setLightStatusBar(Objects.requireNonNull(getActivity()), true);
                if (f2 == null) {
                    f2 = FragmentFactory.createChannelFragment(channelsList.get(1));
                    transaction.add(R.id.product_home_fl, f2, "2");
                } else {
                    transaction.show(f2);
                }
                transaction.commit();
                break;
            case 2:
                StatusBarUtils.setLightStatusBar(Objects.requireNonNull(getActivity()), true);
                if (f3 == null) {
                    f3 = FragmentFactory.createChannelFragment(channelsList.get(2));
                    transaction.add(R.id.product_home_fl, f3, "3");
                } else {
                    transaction.show(f3);
                }
                transaction.commit();
                break;
            case 3:
                StatusBarUtils.setLightStatusBar(Objects.requireNonNull(getActivity()), true);
                if (f4 == null) {
                    f4 = FragmentFactory.createChannelFragment(channelsList.get(3));
                    transaction.add(R.id.product_home_fl, f4, "4");
                } else {
                    transaction.show(f4);
                }
                transaction.commit();
                break;
            case 4:
                StatusBarUtils.setLightStatusBar(Objects.requireNonNull(getActivity()), false);
                // When overflow channels exist, position 4 stands for the dialog rather than a
                // fifth page.
                if (moreChannelsList != null && moreChannelsList.size() > 0) {
                    new MoreChannelsDialog(Objects.requireNonNull(getActivity()), moreChannelsList, bottomLl.getHeight()).show();
                } else {
                    if (f5 == null) {
                        f5 = FragmentFactory.createChannelFragment(channelsList.get(4));
                        transaction.add(R.id.product_home_fl, f5, "5");
                    } else {
                        transaction.show(f5);
                    }
                    transaction.commit();
                }
                break;
        }

    }

    /**
     * Example: with three channels and no overflow, selectTab(3) and selectTab(4) return at once;
     * with overflow every position from 0 to 4 goes through, and 4 opens the dialog.
     */
    public void selectTab(int position) {
        if (position >= channelsList.size() && moreChannelsList.isEmpty()) return;
        switch (position) {
            case 0:
                // performClick runs the tab's handler, so a tab that is already selected is not
                // switched again.
                home_tab_rl.performClick();
                break;
            case 1:
                service_tab_rl.performClick();
                break;
            case 2:
                matter_tab_rl.performClick();
                break;
            case 3:
                interaction_tab_rl.performClick();
                break;
            case 4:
                mine_tab_rl.performClick();
                break;
        }
    }

    /**
     * Builds a state list that uses the given drawable for selected, pressed and default states,
     * then tints it by state: the app_tab color when selected or pressed, and the fixed parsed
     * color otherwise.
     */
    final void applyTabIconTint(Drawable drawable, ImageView imageView) {
        int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), R.color.app_tab),
                ContextCompat.getColor(getActivity(), R.color.app_tab),
                Color.parseColor("#A0998E")
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(states[0], drawable);
        stateList.addState(states[1], drawable);
        stateList.addState(states[2], drawable);
        Drawable.ConstantState state = stateList.getConstantState();
        // A copy from the constant state is used when one exists, and mutate() keeps the tint from
        // reaching other drawables that share that state.
        Drawable wrapDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : stateList).mutate();
        DrawableCompat.setTintList(wrapDrawable, colorStateList);
        imageView.setImageDrawable(wrapDrawable);
    }

    /**
     * When logged in, this writes userInfo at once from the local account and the last saved token
     * while a new token is fetched, then rewrites it with the new token when the fetch succeeds.
     * When logged out, it removes userInfo. In both cases the Weex refresh broadcast follows.
     */
    public void syncUserInfo() {
        IWXStorageAdapter adapter = WXSDKEngine.getIWXStorageAdapter();
        if (AccountLoader.isLoggedIn(getContext())) {
            SccaAuthApi.fetchToken(getContext(), new HttpCallBack() {
                @Override
                public void fail(String data) {
                    SccaAuthSdkUtils.toast(data, getContext());
                }

                @Override
                public void success(JSONObject data) {
                    // The token is saved to preferences so the next sync's immediate write can use
                    // it before its own fetch returns.
                    PreferenceUtils.getInstance().put("login_token",data.optString("token"));
                    mapInfo.put("token", data.optString("token"));
                    // The map, now holding the new token, is written only when a context is
                    // present and the cached login data is non-empty.
                    if (getContext() != null && !StringUtils.isEmpty(CacheUtils.getLoginData(getContext()))) {
                        adapter.setItem("userInfo", JSON.toJSONString(mapInfo), map -> {

                        });
                    }
                }
            });
            // The cached login data is read here and decides, further down, whether anything is
            // written.
            String appLoginData = CacheUtils.getLoginData(getContext());
            UserInfo userInfo = AccountLoader.loadAccount(getContext());
            mapInfo.put("realName",userInfo.getRealName());
            mapInfo.put("idNumber",userInfo.getIdNumber());
            mapInfo.put("sex",userInfo.getSex());
            mapInfo.put("address",userInfo.getAddres());
            mapInfo.put("username",userInfo.getUsername());
            mapInfo.put("employeeMobile",userInfo.getEmployeeMobile());
            mapInfo.put("employeeMail",userInfo.getEmployeeMail());
            mapInfo.put("authLevel",userInfo.getAuthLevel());
            mapInfo.put("jwtToken",userInfo.getJwtToken());
            mapInfo.put("socialCreditCode",userInfo.getSocialCreditCode());
            mapInfo.put("deptCode",userInfo.getDeptCode());
            mapInfo.put("deptName",userInfo.getDeptName());
            mapInfo.put("deptPerson",userInfo.getDeptPerson());
            mapInfo.put("deptPersonCode",userInfo.getDeptPersonCode());
            // This is the token saved by an earlier successful fetch, or an empty string if none
            // exists yet.
            mapInfo.put("token", PreferenceUtils.getInstance().getString("login_token", ""));
            mapInfo.put("device",SccaAuthSdkUtils.createXHawkClient());
            mapInfo.put("type", userInfo.getType());
            mapInfo.put("uuid", userInfo.getUuid());
            String data = JSON.toJSONString(mapInfo);
            if (!StringUtils.isEmpty(appLoginData)) {
                // Written only when cached login data exists, so a login state without that data
                // writes nothing yet.
                adapter.setItem("userInfo", data, map -> {

                });
            }
        } else {
            adapter.removeItem("userInfo", map -> {

            });
        }
        // Sent in both branches; getActivity() must be non-null here, which includes the call from
        // onCreate.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH));
    }

    /**
     * Details of the person being checked, saved by startFaceAuth so that onActivityResult can
     * send them with the captured image after the liveness screen returns.
     */
    private String idCardType;
    private String idCardNumber;
    private String realName;
    private String nation;


    /**
     * The call order is startFaceAuth, then startLivenessCheck, either directly or from
     * onRequestPermissionsResult after request code 1, then onActivityResult. Each call replaces
     * the stored details and listener.
     */
    protected void startFaceAuth(String realName, String idCardNumber, String idCardType, String nation, SenseTimeCheckCallBackListener senseTimeCheckCallBackListener) {

        //调用activity反回后要进行人脸对比使用
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.idCardType = idCardType;
        this.nation = nation;
        this.senseTimeCheckCallBackListener = senseTimeCheckCallBackListener;


        //判断权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            //开始刷脸验证
            startLivenessCheck();
        } else {
            LogUtils.debug("当前没有权限，需要进行授权");
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }


    private void startLivenessCheck() {
        //刷脸认证

        Intent intent = new Intent(getActivity(), SilentLivenessActivity.class);
        // The result returns to onActivityResult under SENSE_TIME_REQUEST_CODE.
        startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
    }


    /**
     * Set by startFaceAuth and called from onActivityResult; a liveness result that arrives with
     * no earlier startFaceAuth finds it null.
     */
    private SenseTimeCheckCallBackListener senseTimeCheckCallBackListener;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed liveness screen with a non-empty image from fetchNationImg starts the
        // server comparison; otherwise the listener gets fail.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境认证返回数据，进行处理");
            // A cancelled or failed screen yields an empty string, so the listener gets fail
            // without asking the server.
            String bestImg = resultCode == Activity.RESULT_OK ? SccaAuthSdkUtils.fetchNationImg() : "";
            if (!TextUtils.isEmpty(bestImg)) {
                //传给后台进行比对
                SccaAuthApi.nationalFaceAuth(getActivity(), realName, bestImg,
                        nation, idCardNumber, idCardType, new HttpCallBack() {
                            @Override
                            public void fail(String data) {
                                //失败
                                senseTimeCheckCallBackListener.fail(data);
                            }

                            @Override
                            public void success(JSONObject data) {
                                // On success the listener receives the captured image, not the
                                // server's response.
                                senseTimeCheckCallBackListener.success(bestImg);
                            }
                        });
            } else {
                senseTimeCheckCallBackListener.fail("活体检测未完成");
            }
        }

        //匹配扫码
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            if (data != null) {
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                if (obj != null) {
                    LogUtils.debug("扫码返回结果:" + obj.originalValue);
                    QRCodeScanAuthUtils.processQrcode(getActivity(), obj.originalValue, (realName, idCardNumber, idCardType, nation, senseTimeCheckCallBackListener) -> {
                        LogUtils.debug("开始打开出入境活体认证");
                        //开始出入境活体识别
                        startFaceAuth(realName, idCardNumber, idCardType, nation, senseTimeCheckCallBackListener);

                    });
                }
            }
        }


        // Every result, including those handled above, is forwarded to each WeexIntentFragment in
        // this fragment manager.
        if (getFragmentManager() != null) {
            List<Fragment> fragments = getFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof WeexIntentFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Account data is synced in onCreate, before the view exists, so Weex pages read the
        // current login state.
        super.onCreate(savedInstanceState);
        //同步登录用户信息
        syncUserInfo();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        boolean succeed = grantResults.length > 0;
        // Every denied permission gets its own toast, and any single denial stops the liveness
        // check. If the arrays are empty, as Android reports an interrupted request, succeed is
        // false.
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", getActivity());
                succeed = false;
            }
        }

        // Only request code 1, the one startFaceAuth uses, continues to the liveness screen.
        if (succeed && requestCode == 1) {
            startLivenessCheck();
        }
    }
}
