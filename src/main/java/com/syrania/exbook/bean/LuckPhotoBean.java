/*
 * One album photo that can be passed as a Parcelable. writeToParcel writes id and then url, and
 * the Parcel constructor reads them back in that order.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张照片
 */
public class LuckPhotoBean implements Parcelable {

    private int id;
    private String url;

    /**
     * A photo built from a URL alone keeps id 0, and that 0 is parceled like any other id.
     */
    public LuckPhotoBean(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
    }

    protected LuckPhotoBean(Parcel in) {
        id = in.readInt();
        url = in.readString();
    }

    /**
     * CREATOR must remain public static final so that Android can unparcel this type.
     */
    public static final Creator<LuckPhotoBean> CREATOR = new Creator<LuckPhotoBean>() {
        @Override
        public LuckPhotoBean createFromParcel(Parcel source) {
            return new LuckPhotoBean(source);
        }

        @Override
        public LuckPhotoBean[] newArray(int size) {
            return new LuckPhotoBean[size];
        }
    };
}
