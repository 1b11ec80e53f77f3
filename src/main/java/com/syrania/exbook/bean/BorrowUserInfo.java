/*
 * Record of one personal book's borrow or drift entry, passed between components as a Parcelable
 * and also Serializable. It carries ids, barcode and isbn, three long times, a due date as text,
 * coordinates and location details. writeToParcel and the Parcel constructor copy the fourteen
 * fields in the same order, and CREATOR turns a Parcel back into an instance.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 个人书籍的一条借阅/漂流记录(BorrowLogBean 中的 Base)
 */
public class BorrowUserInfo implements Parcelable, Serializable {

    private int id;    //记录id
    private int userId;
    private String barcode;
    private String isbn;
    private int status;    //记录状态, 2 不可借, 3 召回中
    private long createTime;
    private long lendTime;
    private long updateTime;
    private String edate;    //到期日期
    /**
     * lat and lng are doubles parceled with writeDouble, so coordinates keep full precision across
     * a Parcel.
     */
    private double lat;
    private double lng;
    private String location;    //所在位置
    private int locationChange;
    private String locationPic;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getIsbn() {
        return isbn;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLendTime() {
        return lendTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getEdate() {
        return edate;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocation() {
        return location;
    }

    public int getLocationChange() {
        return locationChange;
    }

    public String getLocationPic() {
        return locationPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(barcode);
        dest.writeString(isbn);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeLong(lendTime);
        dest.writeLong(updateTime);
        dest.writeString(edate);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(location);
        dest.writeInt(locationChange);
        dest.writeString(locationPic);
    }

    /**
     * The empty constructor leaves all fields at their defaults: 0 for ids, status and times, 0.0
     * for coordinates and null for strings.
     */
    public BorrowUserInfo() {
    }

    /**
     * Reading out of order would not fail loudly. For example, swapping the lat and lng reads
     * would just exchange the two coordinates.
     */
    protected BorrowUserInfo(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        barcode = in.readString();
        isbn = in.readString();
        status = in.readInt();
        createTime = in.readLong();
        lendTime = in.readLong();
        updateTime = in.readLong();
        edate = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        location = in.readString();
        locationChange = in.readInt();
        locationPic = in.readString();
    }

    /**
     * Android looks up CREATOR by name to unparcel this type, so it must stay public static final.
     */
    public static final Creator<BorrowUserInfo> CREATOR = new Creator<BorrowUserInfo>() {
        @Override
        public BorrowUserInfo createFromParcel(Parcel source) {
            return new BorrowUserInfo(source);
        }

        @Override
        public BorrowUserInfo[] newArray(int size) {
            return new BorrowUserInfo[size];
        }
    };
}
