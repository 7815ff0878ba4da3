/*
 * Channel record parcelled as one Gson JSON string rather than field by field, so a field added to
 * the class travels through a Parcel without further code.
 */
package com.eldero.android.product.component.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import lombok.Getter;
import lombok.Setter;

/**
 * A channel (bottom tab) as the server lists it, cached by ChannelBeanDao; type/channeltype/coltype pick its page in FragmentFactory.
 */
@Getter
@Setter
public class ChannelBean implements Parcelable {
    private String id;
    private String name;
    private String type;
    private String issearch;
    private String channeltype;
    private String coltype;
    private String commontype;
    private String bannerid;
    private String inventtype;
    private String lightappurl;
    private String weexurl;
    private String weexOffline;
    /**
     * orderid is the only non-string field; it stays 0 when the JSON lacks it.
     */
    private int orderid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing and reading must stay symmetric: createFromParcel reads exactly this one string
        // back with Gson.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ChannelBean.class);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
}
