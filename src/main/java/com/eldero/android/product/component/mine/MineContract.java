/*
 * Pairs the view callbacks and presenter requests of the personal-center screen. MineFragment
 * implements View and calls the Presenter's showUserInfo, updateLoginInfo and uploadHeadPic. It
 * renders user data in showUserInfo(UserInfoBean) and a new avatar in showUploadHeadSuccess.
 */
package com.eldero.android.product.component.mine;

import android.content.Context;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.user.UserInfoBean;

import java.io.File;
import java.util.List;

public class MineContract {

    public interface View extends BaseView {

        void showRecentAppList(List<LightAppBean> list);

        void showLightAppList(List<LightAppBean> list);

        void showUserCardInfo(String name, String avatar,String id);

        void showCollectionList(List<LightAppBean> list);

        /**
         * MineFragment treats a null bean as no user and leaves its display unchanged.
         */
        void showUserInfo(UserInfoBean mUserInfoEntity);

        void showUploadHeadSuccess(String avatarUrl);

        void showMedalList(List<WearingMedalBean> medalBeans);

        void showFavorList(List<LightAppBean> list);

        void showSubscribeList(List<LightAppBean> list);
    }

    public interface Presenter {
        /**
         * MineFragment calls this when the user confirms logout, passing the current login name
         * and display name.
         */
        void updateLoginInfo(String loginId, String userName);

        void loadBottomServices();

        void loadTopServices();

        void showUserInfo();

        void loadCategoryResources(String cateid, Context context);

        void uploadHeadPic(String loginId, File file, Context context);
    }

}
