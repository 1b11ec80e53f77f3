/*
 * Holds one borrow record for a book: the book's details, the owner and borrower profiles, the
 * owner's and the current user's coordinates, and a few counters. Instances move between Android
 * components through Parcelable, where writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and can also be written with Java serialization. The getters and
 * setters store and return fields with no checks or conversions. isCheck and donateStatus live
 * only in memory and in Java serialization, because the two Parcel methods skip them.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 借书记录实体
 */

public class PsersonalBorrowlog extends BaseBorrowlog implements Parcelable, Serializable {
    /**
     * Each primitive field starts at its Java default (0, 0.0 or false) after the no-argument
     * constructor, so 0 can mean either "unset" or a real value.
     */
    private int id;
    private String isbn;
    private String title;
    private String seriesName;
    private String author;
    private String summary;
    private String pic;
    private String pics;
    private int score;
    private String ebookUrl;
    private String borrowLog;
    private String source;
    private long lendTime;
    /**
     * borrowUser is an int kept next to the borrowUser* profile strings below; nothing in this
     * class keeps it consistent with them.
     */
    private int borrowUser;
    private int status;

    private long createTime;
    private int ownerId;
    private String ownerUname;
    private String ownerNickName;
    private String ownerSchool;
    private String ownerCollege;
    private String ownerClasses;
    private String ownerStatus;
    private String ownerSex;
    private String ownerImg;
    private String borrowUserUname;
    private String borrowUserNickName;
    private String borrowUserSchool;
    private String borrowUserCollege;
    private String borrowUserClasses;
    private String borrowUserStatus;
    private String borrowUserSex;
    private String borrowUserImg;
    /**
     * The owner and current-user coordinate pairs are independent doubles, 0.0 until set, and this
     * class computes nothing from them.
     */
    private double ownerLat;          //捐赠者Lat

    private double ownerLng;         //捐赠者lng
    private String ownerLocation;         //捐赠者位置

    private double currentLat;          //当前用户Lat
    private double currentlng;         //当前用户lng
    /**
     * ownerDistance is stored exactly as passed to setOwnerDistance and is never derived from the
     * latitude and longitude fields. Updating only the coordinates therefore leaves it stale.
     */
    private int ownerDistance;

    private int ownerLocationChange;

    /**
     * commnetNum is the last value written in writeToParcel and the last one read in the Parcel
     * constructor. Any new parcelled field has to go into both methods at the same position.
     */
    private int commnetNum;

    /**
     * Android looks this static field up by name to rebuild instances. createFromParcel hands the
     * Parcel to the protected constructor, so it depends on that constructor reading in
     * writeToParcel's order.
     */
    public static final Creator<PsersonalBorrowlog> CREATOR = new Creator<PsersonalBorrowlog>() {
        public PsersonalBorrowlog createFromParcel(Parcel source) {
            return new PsersonalBorrowlog(source);
        }

        // Returns an array whose slots all start as null; the caller fills them.
        public PsersonalBorrowlog[] newArray(int size) {
            return new PsersonalBorrowlog[size];
        }
    };

    /**
     * isCheck and donateStatus are neither written to nor read from the Parcel. An object rebuilt
     * through CREATOR therefore has false and 0 here even if the sender had set them. Java
     * serialization does carry them, since they are ordinary non-transient fields.
     */
    private boolean isCheck;
    private int donateStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Declared to return Object although the field is a String, so callers that need String
     * methods must cast. The same holds for getEbookUrl, getBorrowLog and getSource.
     */
    public Object getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Object getEbookUrl() {
        return ebookUrl;
    }

    public void setEbookUrl(String ebookUrl) {
        this.ebookUrl = ebookUrl;
    }

    public Object getBorrowLog() {
        return borrowLog;
    }

    public void setBorrowLog(String borrowLog) {
        this.borrowLog = borrowLog;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public long getLendTime() {
        return lendTime;
    }

    public void setLendTime(long lendTime) {
        this.lendTime = lendTime;
    }

    public int getBorrowUser() {
        return borrowUser;
    }

    public void setBorrowUser(int borrowUser) {
        this.borrowUser = borrowUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerUname() {
        return ownerUname;
    }

    public void setOwnerUname(String ownerUname) {
        this.ownerUname = ownerUname;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public String getOwnerSchool() {
        return ownerSchool;
    }

    public void setOwnerSchool(String ownerSchool) {
        this.ownerSchool = ownerSchool;
    }

    public String getOwnerCollege() {
        return ownerCollege;
    }

    public void setOwnerCollege(String ownerCollege) {
        this.ownerCollege = ownerCollege;
    }

    public String getOwnerClasses() {
        return ownerClasses;
    }

    public void setOwnerClasses(String ownerClasses) {
        this.ownerClasses = ownerClasses;
    }

    public String getOwnerStatus() {
        return ownerStatus;
    }

    public void setOwnerStatus(String ownerStatus) {
        this.ownerStatus = ownerStatus;
    }

    public String getOwnerSex() {
        return ownerSex;
    }

    public void setOwnerSex(String ownerSex) {
        this.ownerSex = ownerSex;
    }

    public String getOwnerImg() {
        return ownerImg;
    }

    public void setOwnerImg(String ownerImg) {
        this.ownerImg = ownerImg;
    }

    public String getBorrowUserUname() {
        return borrowUserUname;
    }

    public void setBorrowUserUname(String borrowUserUname) {
        this.borrowUserUname = borrowUserUname;
    }

    public String getBorrowUserNickName() {
        return borrowUserNickName;
    }

    public void setBorrowUserNickName(String borrowUserNickName) {
        this.borrowUserNickName = borrowUserNickName;
    }

    public String getBorrowUserSchool() {
        return borrowUserSchool;
    }

    public void setBorrowUserSchool(String borrowUserSchool) {
        this.borrowUserSchool = borrowUserSchool;
    }

    public String getBorrowUserCollege() {
        return borrowUserCollege;
    }

    public void setBorrowUserCollege(String borrowUserCollege) {
        this.borrowUserCollege = borrowUserCollege;
    }

    public String getBorrowUserClasses() {
        return borrowUserClasses;
    }

    public void setBorrowUserClasses(String borrowUserClasses) {
        this.borrowUserClasses = borrowUserClasses;
    }

    public String getBorrowUserStatus() {
        return borrowUserStatus;
    }

    public void setBorrowUserStatus(String borrowUserStatus) {
        this.borrowUserStatus = borrowUserStatus;
    }

    public String getBorrowUserSex() {
        return borrowUserSex;
    }

    public void setBorrowUserSex(String borrowUserSex) {
        this.borrowUserSex = borrowUserSex;
    }

    public String getBorrowUserImg() {
        return borrowUserImg;
    }

    public void setBorrowUserImg(String borrowUserImg) {
        this.borrowUserImg = borrowUserImg;
    }

    public int getCommnetNum() {
        return commnetNum;
    }

    public void setCommnetNum(int commnetNum) {
        this.commnetNum = commnetNum;
    }

    public double getOwnerLat() {
        return ownerLat;
    }

    public void setOwnerLat(double ownerLat) {
        this.ownerLat = ownerLat;
    }

    public double getOwnerLng() {
        return ownerLng;
    }

    public void setOwnerLng(double ownerLng) {
        this.ownerLng = ownerLng;
    }

    public String getOwnerLocation() {
        return ownerLocation;
    }

    public void setOwnerLocation(String ownerLocation) {
        this.ownerLocation = ownerLocation;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentlng() {
        return currentlng;
    }

    public void setCurrentlng(double currentlng) {
        this.currentlng = currentlng;
    }

    public int getOwnerDistance() {
        return ownerDistance;
    }

    public void setOwnerDistance(int ownerDistance) {
        this.ownerDistance = ownerDistance;
    }

    public int getOwnerLocationChange() {
        return ownerLocationChange;
    }

    public void setOwnerLocationChange(int ownerLocationChange) {
        this.ownerLocationChange = ownerLocationChange;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only special content this mask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null and readString gives null back, so unset String fields arrive
        // as null rather than empty.
        dest.writeString(this.isbn);
        dest.writeString(this.title);
        dest.writeString(this.seriesName);
        dest.writeString(this.author);
        dest.writeString(this.summary);
        dest.writeString(this.pic);
        dest.writeString(this.pics);
        dest.writeInt(this.score);
        dest.writeString(this.ebookUrl);
        dest.writeString(this.borrowLog);
        dest.writeString(this.source);
        dest.writeLong(this.lendTime);
        dest.writeInt(this.borrowUser);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeInt(this.ownerId);
        dest.writeString(this.ownerUname);
        dest.writeString(this.ownerNickName);
        dest.writeString(this.ownerSchool);
        dest.writeString(this.ownerCollege);
        dest.writeString(this.ownerClasses);
        dest.writeString(this.ownerStatus);
        dest.writeString(this.ownerSex);
        dest.writeString(this.ownerImg);
        dest.writeString(this.borrowUserUname);
        dest.writeString(this.borrowUserNickName);
        dest.writeString(this.borrowUserSchool);
        dest.writeString(this.borrowUserCollege);
        dest.writeString(this.borrowUserClasses);
        dest.writeString(this.borrowUserStatus);
        dest.writeString(this.borrowUserSex);
        dest.writeString(this.borrowUserImg);
        // Doubles must be paired with readDouble. Reading one with readInt would consume only part
        // of its bytes and shift every later field.
        dest.writeDouble(this.ownerLat);
        dest.writeDouble(this.ownerLng);
        dest.writeString(this.ownerLocation);
        dest.writeDouble(this.currentLat);
        dest.writeDouble(this.currentlng);
        dest.writeInt(this.ownerDistance);
        dest.writeInt(this.ownerLocationChange);
        dest.writeInt(this.commnetNum);
    }

    /**
     * Leaves every field at its default (0, 0.0, false, null). It is the only public constructor,
     * because the Parcel one is protected.
     */
    public PsersonalBorrowlog() {
    }

    /**
     * Mirrors writeToParcel read for read, with the same types in the same sequence. A read added,
     * dropped or moved here without the matching write misaligns all later fields. Tracing the
     * coordinates, for example, readDouble for ownerLat and ownerLng must come right after the
     * eight borrowUser strings.
     */
    protected PsersonalBorrowlog(Parcel in) {
        this.id = in.readInt();
        this.isbn = in.readString();
        this.title = in.readString();
        this.seriesName = in.readString();
        this.author = in.readString();
        this.summary = in.readString();
        this.pic = in.readString();
        this.pics = in.readString();
        this.score = in.readInt();
        this.ebookUrl = in.readString();
        this.borrowLog = in.readString();
        this.source = in.readString();
        this.lendTime = in.readLong();
        this.borrowUser = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.ownerId = in.readInt();
        this.ownerUname = in.readString();
        this.ownerNickName = in.readString();
        this.ownerSchool = in.readString();
        this.ownerCollege = in.readString();
        this.ownerClasses = in.readString();
        this.ownerStatus = in.readString();
        this.ownerSex = in.readString();
        this.ownerImg = in.readString();
        this.borrowUserUname = in.readString();
        this.borrowUserNickName = in.readString();
        this.borrowUserSchool = in.readString();
        this.borrowUserCollege = in.readString();
        this.borrowUserClasses = in.readString();
        this.borrowUserStatus = in.readString();
        this.borrowUserSex = in.readString();
        this.borrowUserImg = in.readString();
        this.ownerLat = in.readDouble();
        this.ownerLng = in.readDouble();
        this.ownerLocation = in.readString();
        this.currentLat = in.readDouble();
        this.currentlng = in.readDouble();
        this.ownerDistance = in.readInt();
        this.ownerLocationChange = in.readInt();
        this.commnetNum = in.readInt();
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the field directly. Because the Parcel methods skip it, the flag holds only while
     * this same object is in use.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getDonateStatus() {
        return donateStatus;
    }

    /**
     * The value is kept only on this instance and in Java serialization, never in the Parcel.
     */
    public void setDonateStatus(int donateStatus) {
        this.donateStatus = donateStatus;
    }
}
