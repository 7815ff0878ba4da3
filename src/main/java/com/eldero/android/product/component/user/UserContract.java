/*
 * Declares the login and registration contract: the view supplies the typed account, password and
 * code and receives each outcome, while the presenter offers the actions the view triggers.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.base.BaseView;

public class UserContract {

    public interface View extends BaseView {
        void showInputError();

        void successed();

        /**
         * 空串表示验证码已发送，否则为错误信息
         */
        void showCode(String code);

        /**
         * Receives the text to show when an action does not succeed.
         */
        void failed(String error);

        String getAccount();

        String getNickname();

        String getPassword();

        String getCode();
    }

    public interface Presenter {
        void requestCode();

        void submitPassword(String type, boolean isRegister);

        void thirdPartyLogin(String platformName, String loginType);

        void login();
    }
}
