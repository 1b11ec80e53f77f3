/*
 * E-book and magazine list reply. Each EBook is a read-only, Serializable entry, and AllResBean
 * groups lists of these entries under a title and a type.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 电子书/杂志列表 {status, msg, obj: [EBook]}
 */
public class EBookBean extends BaseListBean<EBookBean.EBook> {

    /**
     * Serializable, so an entry can be passed whole, for example as an Intent extra.
     */
    public static class EBook implements Serializable {
        /**
         * id is an int here, while BookInfo ids are Strings, so moving between the two needs
         * String.valueOf or Integer.parseInt.
         */
        private int id;
        private String title;
        private String author;
        private String summary;
        private String pic;
        private String picPath;
        private String catagory;
        private String yearno;
        private String filename;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getSummary() {
            return summary;
        }

        public String getPic() {
            return pic;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getCatagory() {
            return catagory;
        }

        public String getYearno() {
            return yearno;
        }

        public String getFilename() {
            return filename;
        }

        public String getUrl() {
            return url;
        }
    }
}
