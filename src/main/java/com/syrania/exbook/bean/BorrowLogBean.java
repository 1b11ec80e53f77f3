/*
 * Holds a BorrowUser, an Owner, a BorrowUserInfo base, a BookInfo and an integer type, and can
 * travel through an Android Parcel or Java serialization. The Parcel path writes the two users and
 * the base as Serializable and the book as Parcelable, so the reading constructor must mirror the
 * write order exactly.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BorrowLogBean implements Parcelable, Serializable {

    private UserBean BorrowUser;

    private BorrowUserInfo Base;
    private BookInfo Book;
    private UserBean Owner;

    /**
     * Stays 0 unless set, and round-trips through the Parcel as a plain int.
     */
    private int mType = 0;

    public UserBean getBorrowUser() {
        return BorrowUser;
    }

    public void setBorrowUser(UserBean borrowLogUser) {
        this.BorrowUser = borrowLogUser;
    }

    public BorrowUserInfo getBase() {
        return Base;
    }

    public void setBase(BorrowUserInfo base) {
        this.Base = base;
    }

    public BookInfo getBook() {
        return Book;
    }

    public void setBook(BookInfo book) {
        this.Book = book;
    }

    public UserBean getOwner() {
        return Owner;
    }

    public void setOwner(UserBean owner) {
        this.Owner = owner;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public BorrowLogBean(){
    }



    //**************** Parcelable Area *******************\\
    public static final Parcelable.Creator<BorrowLogBean> CREATOR = new Parcelable.Creator<BorrowLogBean>(){

        @Override
        public BorrowLogBean createFromParcel(Parcel source) {
            return new BorrowLogBean(source);
        }

        @Override
        public BorrowLogBean[] newArray(int size) {
            return new BorrowLogBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected BorrowLogBean(Parcel in){
        // The order here is BorrowUser, Owner, Base, Book, mType, matching writeToParcel rather
        // than the field declaration order; reordering either side shifts every later read.
        BorrowUser = (UserBean)in.readSerializable();
        Owner = (UserBean)in.readSerializable();
        Base = (BorrowUserInfo)in.readSerializable();
        // The BookInfo class loader lets the Parcel find the Parcelable class, and a null book
        // written earlier reads back as null.
        Book = in.readParcelable(BookInfo.class.getClassLoader());
        mType = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(BorrowUser);
        dest.writeSerializable(Owner);

        dest.writeSerializable(Base);
        dest.writeParcelable(Book, flags);
        dest.writeInt(mType);

    }
}
