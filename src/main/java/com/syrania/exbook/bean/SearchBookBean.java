/*
 * The outer class is a list response of BookInfo. The nested Borrowlog is not its item type; it is
 * a separate Serializable record that pairs a barcode, owner id, due date, hidden flag and type
 * with the book and the user.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 搜索书籍 {status, obj: [BookInfo]}; Borrowlog 为书架/借阅记录的一条
 */
public class SearchBookBean extends BaseListBean<BookInfo> {

    public static class Borrowlog implements Serializable {
        private String barcode;
        private String userid;
        private String edate;   //到期日期
        private int hidden;
        private int type;       //1 个人书籍
        private BookInfo book;
        private UserBean user;

        public String getBarcode() {
            return barcode;
        }

        public String getUserid() {
            return userid;
        }

        /**
         * Only userid, type, book and user have setters; barcode, edate and hidden are read-only
         * here.
         */
        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getEdate() {
            return edate;
        }

        public int getHidden() {
            return hidden;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public BookInfo getBook() {
            return book;
        }

        public void setBook(BookInfo book) {
            this.book = book;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }
}
