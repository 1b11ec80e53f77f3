/*
 * "Guess you like" reply grouped by category. Each GuessCataBean pairs a category id and name with
 * its BookInfo list.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 猜你喜欢的分类列表 {status, obj: [GuessCataBean]}
 */
public class GuessLikeBean extends BaseListBean<GuessLikeBean.GuessCataBean> {

    /**
     * Serializing a group also serializes its books, which works because BookInfo implements
     * Serializable.
     */
    public static class GuessCataBean implements Serializable {
        private int catagoryId;
        private String catagory;
        private List<BookInfo> books;

        public int getCatagoryId() {
            return catagoryId;
        }

        public String getCatagory() {
            return catagory;
        }

        public List<BookInfo> getBooks() {
            return books;
        }
    }
}
