/*
 * Bundles a BookInfo with two BorrowLogBean lists, one personal and one library, and can travel
 * through a Parcel or Java serialization. The Parcel form writes the book, then the personal list,
 * then the library list, and the Parcel constructor reads them back in that order.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ISBNBookBean implements Parcelable, Serializable {

    private BookInfo Book;
    private ArrayList<BorrowLogBean> PersonalBorrowLog;
    private ArrayList<BorrowLogBean> LibBorrowLog;

    public BookInfo getBook() {
        return Book;
    }

    public void setBook(BookInfo book) {
        Book = book;
    }

    /**
     * Declared as List but returns the stored ArrayList itself, so a caller's edits change this
     * bean.
     */
    public List<BorrowLogBean> getPersonalBorrowLog() {
        return PersonalBorrowLog;
    }

    public void setPersonalBorrowLog(ArrayList<BorrowLogBean> personalBorrowLog) {
        PersonalBorrowLog = personalBorrowLog;
    }

    public ArrayList<BorrowLogBean> getLibBorrowLog() {
        return LibBorrowLog;
    }

    public void setLibBorrowLog(ArrayList<BorrowLogBean> libBorrowLog) {
        LibBorrowLog = libBorrowLog;
    }

    //*****************ParcelableArea*******************\\

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ISBNBookBean> CREATOR = new Creator<ISBNBookBean>() {
        @Override
        public ISBNBookBean createFromParcel(Parcel source) {
            return new ISBNBookBean(source);
        }

        @Override
        public ISBNBookBean[] newArray(int size) {
            return new ISBNBookBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(Book, flags);
        // writeTypedList calls writeToParcel on each BorrowLogBean, and a null list is written as
        // a marker that reads back as null.
        dest.writeTypedList(PersonalBorrowLog);
        dest.writeTypedList(LibBorrowLog);
    }

    public ISBNBookBean(){
        super();
    }

    protected ISBNBookBean(Parcel in) {
        this.Book = in.readParcelable(BookInfo.class.getClassLoader());
        // BorrowLogBean.CREATOR rebuilds each entry, so that class's read order must stay in step
        // with its writeToParcel.
        this.PersonalBorrowLog = in.createTypedArrayList(BorrowLogBean.CREATOR);
        this.LibBorrowLog = in.createTypedArrayList(BorrowLogBean.CREATOR);
    }
}
