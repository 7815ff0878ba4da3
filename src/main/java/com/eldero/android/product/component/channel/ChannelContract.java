package com.eldero.android.product.component.channel;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

public class ChannelContract {
    public interface Presenter {
        void initChannels();

        void loadChannels();
    }

    public interface View extends BaseView {
        /**
         * @param isError true when the server could not be reached; the list is then the cached one
         */
        void updateChannels(List<ChannelBean> channels, boolean isError);
    }
}
