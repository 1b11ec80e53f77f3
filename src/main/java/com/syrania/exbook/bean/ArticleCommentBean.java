/*
 * Article comment that can be passed between Android components as a Parcelable, together with its
 * nested replies. writeToParcel and the Parcel constructor move the eight fields in one fixed
 * order, and CREATOR rebuilds instances from a Parcel.
 */
package com.syrania.exbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 文章评论, reComment 为其下的回复
 */
public class ArticleCommentBean implements Parcelable {

    private int id;
    private int articleId;
    private String content;
    private String memo;
    private long createTime;
    private UserBean user;
    private ZoneInfoBean zone;
    private List<ArticleCommentBean> reComment;

    public int getId() {
        return id;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public String getMemo() {
        return memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserBean getUser() {
        return user;
    }

    public ZoneInfoBean getZone() {
        return zone;
    }

    public List<ArticleCommentBean> getReComment() {
        return reComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(articleId);
        dest.writeString(content);
        dest.writeString(memo);
        dest.writeLong(createTime);
        // UserBean is written as a Parcelable, but zone on the next line goes through Java
        // serialization, so ZoneInfoBean has to stay Serializable.
        dest.writeParcelable(user, flags);
        dest.writeSerializable(zone);
        // Replies are written with writeTypedList and read back with this class's own CREATOR, so
        // each reply is parceled recursively, and a null list comes back as null.
        dest.writeTypedList(reComment);
    }

    /**
     * Reads must follow the exact order of writeToParcel. Swapping two reads of the same type,
     * such as id and articleId, would not fail but would silently exchange the values.
     */
    protected ArticleCommentBean(Parcel in) {
        id = in.readInt();
        articleId = in.readInt();
        content = in.readString();
        memo = in.readString();
        createTime = in.readLong();
        user = in.readParcelable(UserBean.class.getClassLoader());
        zone = (ZoneInfoBean) in.readSerializable();
        reComment = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<ArticleCommentBean> CREATOR = new Creator<ArticleCommentBean>() {
        @Override
        public ArticleCommentBean createFromParcel(Parcel source) {
            return new ArticleCommentBean(source);
        }

        @Override
        public ArticleCommentBean[] newArray(int size) {
            return new ArticleCommentBean[size];
        }
    };
}
