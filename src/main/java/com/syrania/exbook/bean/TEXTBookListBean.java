/*
 * List response of TextBook items. TextBookBean reuses the same TextBook type for a single-item
 * response, so a field change here affects both responses.
 */
package com.syrania.exbook.bean;

/**
 * 教材列表 {status, obj: [TextBook]}
 */
public class TEXTBookListBean extends BaseListBean<TEXTBookListBean.TextBook> {

    /**
     * Read-only textbook record: id, title, author, memo, cover and file paths, and lateastDesc.
     */
    public static class TextBook {
        private int id;
        private String title;
        private String author;
        private String memo;
        private String picPath;
        private String filePath;
        private String lateastDesc;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getMemo() {
            return memo;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getLateastDesc() {
            return lateastDesc;
        }
    }
}
