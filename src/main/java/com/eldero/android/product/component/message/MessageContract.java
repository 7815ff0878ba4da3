/*
 * Declares the view and presenter sides of the message list. The presenter refreshes, loads or
 * pages messages, and the view receives a fresh list, a further page, or an error for each case.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class MessageContract {

    public interface View extends BaseView {
        void showRefreshList(List<InfoBean> infoBeanList);

        void showRefreshError();

        void showMoreInfoList(List<InfoBean> infoBeanList);

        void showMoreError();
    }

    public interface Presenter {
        void refreshMessages();

        void loadMessages();

        /**
         * Uses a send-time string as the paging cursor instead of a page number.
         */
        void loadMoreMessages(String sendTime);
    }
}
