/*
 * Reply listing one's own borrow requests. Each MyBorrowInfo flattens book fields (id, isbn,
 * title, cover) and user fields (the userTo id, account name, nickname, sex, image) into one
 * Serializable record, together with a message, a time, a status and a type.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 我的借阅请求 {status, obj: [MyBorrowInfo]}
 */
public class MyBorrowBean extends BaseListBean<MyBorrowBean.MyBorrowInfo> {

    public static class MyBorrowInfo implements Serializable {
        /**
         * bookId is a String, matching BookInfo ids rather than the int ids of EBookBean.EBook.
         */
        private String bookId;
        private String bookIsbn;
        private String bookTitle;
        private String bookPic;
        private String message;
        /**
         * createTime is a long, unlike the text createtime fields in CommentBean and
         * BorrowMsgBean.
         */
        private long createTime;
        /**
         * status and type are bare int codes with no values defined here.
         */
        private int status;
        private int type;
        private int userTo;     //对方用户id
        private String uname;
        private String nickName;
        private String sex;
        private String userImg;

        public String getBookId() {
            return bookId;
        }

        public String getBookIsbn() {
            return bookIsbn;
        }

        public String getBookTitle() {
            return bookTitle;
        }

        public String getBookPic() {
            return bookPic;
        }

        public String getMessage() {
            return message;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUserTo() {
            return userTo;
        }

        public String getUname() {
            return uname;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getUserImg() {
            return userImg;
        }
    }
}
