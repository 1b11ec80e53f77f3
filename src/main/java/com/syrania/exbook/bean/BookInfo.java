/*
 * Book record that can travel both as a Parcelable and as a Serializable, which lets it sit inside
 * Serializable holders such as GuessLikeBean.GuessCataBean. writeToParcel and the Parcel
 * constructor move all thirteen fields in one fixed order, and CREATOR rebuilds an instance from a
 * Parcel. Only id, type and ebookurl have setters.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍信息
 */
public class BookInfo implements Parcelable, Serializable {

    private String id;
    private String isbn;
    private String title;
    private String author;
    private String pic;         //封面地址
    private String summary;
    private float score;        //评分 0-10
    private int commnetnum;     //评论数
    private String code;        //上传漂流书后的分享码
    private int type;
    private int status;         //3 正在召回
    private String ebookurl;
    private List<SearchBookBean.Borrowlog> borrowlog;

    /**
     * The empty constructor leaves every field at its default: null for strings and the list, 0
     * for ints and 0f for score.
     */
    public BookInfo() {
    }

    /**
     * Builds a minimal record from four strings. isbn, summary, code and ebookurl stay null, score
     * reads 0f, and borrowlog is null.
     */
    public BookInfo(String id, String title, String author, String pic) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic() {
        return pic;
    }

    public String getSummary() {
        return summary;
    }

    public float getScore() {
        return score;
    }

    public int getCommnetnum() {
        return commnetnum;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public String getEbookurl() {
        return ebookurl;
    }

    public void setEbookurl(String ebookurl) {
        this.ebookurl = ebookurl;
    }

    public List<SearchBookBean.Borrowlog> getBorrowlog() {
        return borrowlog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(isbn);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(pic);
        dest.writeString(summary);
        dest.writeFloat(score);
        dest.writeInt(commnetnum);
        dest.writeString(code);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(ebookurl);
        // Borrowlog 是Serializable, 逐个写入
        dest.writeList(borrowlog);
    }

    /**
     * readArrayList returns a raw ArrayList, hence the unchecked assignment to List<Borrowlog>.
     */
    @SuppressWarnings("unchecked")
    protected BookInfo(Parcel in) {
        id = in.readString();
        isbn = in.readString();
        title = in.readString();
        author = in.readString();
        pic = in.readString();
        summary = in.readString();
        score = in.readFloat();
        commnetnum = in.readInt();
        code = in.readString();
        type = in.readInt();
        status = in.readInt();
        ebookurl = in.readString();
        // Passing the Borrowlog class loader lets the unparceled Serializable items resolve to
        // their own class. A list written as null is read back as null.
        borrowlog = in.readArrayList(SearchBookBean.Borrowlog.class.getClassLoader());
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            return new BookInfo(source);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };
}
