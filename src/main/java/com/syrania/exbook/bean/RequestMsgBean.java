/*
 * Borrow-request message passed between screens as a Parcelable. writeToParcel flattens the
 * scalars and the nested BookInfo and UserBean, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in the same sequence. Only getters are exposed.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 求借/想借的书籍需求
 */
public class RequestMsgBean implements Parcelable {

    private int id;
    private int type;       //4 个人书籍
    private String content;
    private long createTime;
    private String bookId;
    private BookInfo book;
    private int userId;
    private UserBean user;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getBookId() {
        return bookId;
    }

    public BookInfo getBook() {
        return book;
    }

    public int getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeString(bookId);
        // The nested beans are written as Parcelables; a null book or user is written as null and
        // reads back as null.
        dest.writeParcelable(book, flags);
        dest.writeInt(userId);
        dest.writeParcelable(user, flags);
    }

    /**
     * Reads must follow writeToParcel exactly: int, int, String, long, String, BookInfo, int,
     * UserBean. A shifted read misaligns every later field.
     */
    protected RequestMsgBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        content = in.readString();
        createTime = in.readLong();
        bookId = in.readString();
        // The class loader lets the Parcel find BookInfo's CREATOR while unparcelling.
        book = in.readParcelable(BookInfo.class.getClassLoader());
        userId = in.readInt();
        user = in.readParcelable(UserBean.class.getClassLoader());
    }

    public static final Creator<RequestMsgBean> CREATOR = new Creator<RequestMsgBean>() {
        @Override
        public RequestMsgBean createFromParcel(Parcel source) {
            return new RequestMsgBean(source);
        }

        @Override
        public RequestMsgBean[] newArray(int size) {
            return new RequestMsgBean[size];
        }
    };
}
