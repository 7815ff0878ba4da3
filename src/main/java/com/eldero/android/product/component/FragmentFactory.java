/*
 * Maps channel and column records to the fragment that shows them, using string type codes read
 * from the bean. Channels go through createChannelFragment and columns through
 * createColumnFragment, and both reach createFragment for the column-type dispatch. The
 * "weexBundleUrl" preference links the steps: buildWeexUrl writes the root there, and
 * createFragment puts that root in front of every Weex page path. Weex columns built before that
 * write get whatever root was stored earlier, or an empty one. Codes that match no case give an
 * empty plain Fragment rather than null.
 */
package com.eldero.android.product.component;

import androidx.fragment.app.Fragment;

import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.jssdklib.intent.LightAppFragment;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.columnwithinfo.CardInfoListFragment;
import com.eldero.android.product.component.home.HomeFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.component.mine.MineFragment;
import com.eldero.android.product.component.mine.MineNewFragment;
import com.eldero.android.product.component.mine.TFMineFragment;
import com.eldero.android.product.component.mine.TFMineNewFragment;
import com.eldero.android.product.component.singleinfo.SingleInfoFragment;
import com.eldero.android.weexlib.intent.WeexFragment;

/**
 * 配置不同频道对应的页面
 */
public class FragmentFactory {

    /**
     * 根据栏目类型创建fragment
     */
    private static Fragment createFragment(String id, String title, String coltype, String commontype, int issearch, String bannerid,
                                           String inventtype, String lightAppUrl, boolean isChannel) {
        // Default result for any coltype or inner code that no case below matches.
        Fragment fragment = new Fragment();
        String bundleUrl = PreferenceUtils.getInstance().getString("weexBundleUrl", "");
        // coltype picks the family: "1" dispatches on inventtype, "2" dispatches on commontype,
        // and "3" opens the light app URL.
        switch (coltype) {
            case "1":
                // For id "12" this is the stored root followed by
                // dist/views/news/ColumnInfoList.js?cateid=12; only inventtype "2" uses it.
                String url = bundleUrl + "dist/views/news/ColumnInfoList.js?cateid=" + id;
                switch (inventtype) {
                    case "1":
                        fragment = ColumnMultiFragment.newInstance(id);
                        break;
                    case "2":
                        fragment = WeexFragment.newInstance(url);
                        break;
                    case "3":
                        fragment = CardInfoListFragment.newInstance(id);
                        break;
                    default:
                        break;
                }
                break;
            case "2":
                // With id "12" and issearch 1 the address ends in
                // InfoListNew.js?resourceid=12&issearch=1. Commontype "2" appends the banner id,
                // and any unlisted commontype opens this address unchanged.
                url = bundleUrl + "dist/views/news/InfoListNew.js?resourceid=" + id + "&issearch=" + issearch;
                switch (commontype) {
                    case "2":
                        fragment = WeexFragment.newInstance(url + "&bannerid=" + bannerid);
                        break;
                    case "3":
                        fragment = SingleInfoFragment.newInstance(id);
                        break;
                    case "4":
                        fragment = InfoListStaggeredFragment.newInstance(id, issearch);
                        break;
                    case "5":
                        fragment = InfoListNewFragment.newChannelInstance(id, commontype, issearch, isChannel);
                        break;
                    default:
                        fragment = WeexFragment.newInstance(url);
                        break;
                }

                break;
            case "3":
                fragment = LightAppFragment.newInstance(lightAppUrl, "", "", "1");
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 频道对应的fragment
     */
    public static Fragment createChannelFragment(ChannelBean channelBean) {
        Fragment fragment = new Fragment();
        String type = channelBean.getType();
        // issearch stays 0 when the bean holds null or an empty string; any other text must parse
        // as an integer or parseInt throws.
        int issearch = 0;
        if (channelBean.getIssearch() != null && !"".equals(channelBean.getIssearch())) {
            issearch = Integer.parseInt(channelBean.getIssearch());
        }
        switch (type) {
            case "0":
                String channeltype = channelBean.getChanneltype();
                // Any other channeltype keeps the plain Fragment.
                if ("1".equals(channeltype)) {
                    fragment = ColumnScrollFragment.newInstance(channelBean.getId(), true);
                } else if ("2".equals(channeltype)) {
                    fragment = ColumnLevelFragment.newInstance(channelBean.getId(), true);
                }
                break;
            case "1":
                // Only an exact name match takes this branch, and it stores the channel id under
                // "mine_channels" in preferences.
                if ("我的".equals(channelBean.getName())) {
                    fragment = new MineNewFragment();
                    PreferenceUtils.getInstance().put("mine_channels", channelBean.getId());
                } else {
                    // isChannel is true here and false on the column path; only commontype "5"
                    // passes it on.
                    fragment = createFragment(channelBean.getId(), channelBean.getName(), channelBean.getColtype(), channelBean.getCommontype(), issearch,
                            channelBean.getBannerid(), channelBean.getInventtype(), channelBean.getLightappurl(), true);
                }
                break;
            case "2":
                fragment = new MineNewFragment();
                break;
            case "3":
                // A substring match is enough here. Channeltype "2" picks TFMineNewFragment, and
                // the id is stored as in type "1".
                if (channelBean.getName().contains("我的")) {
                    fragment = "2".equals(channelBean.getChanneltype()) ? new TFMineNewFragment() : new TFMineFragment();
                    PreferenceUtils.getInstance().put("mine_channels", channelBean.getId());
                } else {
                    // An empty Weex address falls back to the native home fragment; otherwise
                    // buildWeexUrl also rewrites the stored root.
                    fragment = StringUtils.isEmpty(channelBean.getWeexurl()) ? HomeFragment.newInstance(channelBean.getId()) : WeexFragment.newInstance(buildWeexUrl(channelBean));
                }
                break;
            default:
                // Every channel type not listed above gets MineFragment rather than an empty page.
                fragment = new MineFragment();
                break;
        }
        return fragment;
    }

    /**
     * 拼接频道的weex页面地址，weeDebug为true时使用weexLocalUrl作为根地址
     */
    private static String buildWeexUrl(ChannelBean channelBean) {
        // The root comes from the channel unless the "weeDebug" preference is on, in which case
        // the "weexLocalUrl" preference replaces it.
        String offline = channelBean.getWeexOffline();
        String url = channelBean.getWeexurl();
        if (PreferenceUtils.getInstance().getBoolean("weeDebug", false)) {
            offline = PreferenceUtils.getInstance().getString("weexLocalUrl", "");
        }
        PreferenceUtils.getInstance().put("weexBundleUrl", offline);//用于页面获取根地址
        // The separator depends on whether the address already has a query. Root "R/" with
        // "home.js" and id "5" gives R/home.js?channelid=5, while "home.js?x=1" gives
        // R/home.js?x=1&channelid=5.
        return offline + url + (url.contains("?") ? "&" : "?") + "channelid=" + channelBean.getId();
    }

    /**
     * 栏目对应的fragment
     */
    public static Fragment createColumnFragment(ResourceBean resourceBean) {
        // issearch goes straight through from ResourceBean without parsing, and isChannel is
        // false.
        return createFragment(resourceBean.getResourceid(), resourceBean.getResourcename(), resourceBean.getColtype(),
                resourceBean.getCommontype(), resourceBean.getIssearch(), resourceBean.getBannerid(),
                resourceBean.getInventtype(), resourceBean.getLightappurl(), false);
    }
}
