/*
 * Holds one medal's fields and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order
 * and types; changing one without the other shifts every later field.
 */
package com.eldero.android.product.component.mine;

import android.os.Parcel;
import android.os.Parcelable;

public class WearingMedalBean implements Parcelable {

    private String uid;
    private boolean beDeleted;
    private long ctime;
    private long utime;
    private int orderid;
    private String name;
    private String medalpic;
    private int costcredits;
    private int haspeople;
    private String conditions;
    private int type;
    private int state;

    public WearingMedalBean() {
    }

    /**
     * Only the medal picture is exposed by a getter.
     */
    public String getMedalPic() {
        return medalpic;
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected WearingMedalBean(Parcel in) {

        this.uid = in.readString();
        // The boolean was written as a byte of 1 or 0, so any non-zero byte reads as true.
        this.beDeleted = in.readByte() != 0;
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.orderid = in.readInt();
        this.name = in.readString();
        this.medalpic = in.readString();
        this.costcredits = in.readInt();
        this.haspeople = in.readInt();
        this.conditions = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<WearingMedalBean> CREATOR = new Creator<WearingMedalBean>() {
        @Override
        public WearingMedalBean createFromParcel(Parcel in) {
            return new WearingMedalBean(in);
        }

        @Override
        public WearingMedalBean[] newArray(int size) {
            return new WearingMedalBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.uid);
        // Parcel has no plain boolean writer here, so the flag is packed into a byte: true becomes
        // 1 and false becomes 0.
        dest.writeByte((byte) (this.beDeleted ? 1 : 0));
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeInt(this.orderid);
        dest.writeString(this.name);
        dest.writeString(this.medalpic);
        dest.writeInt(this.costcredits);
        dest.writeInt(this.haspeople);
        dest.writeString(this.conditions);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
    }
}
