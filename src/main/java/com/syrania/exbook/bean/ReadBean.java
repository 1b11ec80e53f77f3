/*
 * List response whose items are ReadInfo entries, each holding a title, author, picture string and
 * file name behind read-only getters. ReadInfo is Serializable, so a single entry can be put into
 * an Intent or Bundle.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 阅读列表 {status, obj: [ReadInfo]}
 */
public class ReadBean extends BaseListBean<ReadBean.ReadInfo> {

    public static class ReadInfo implements Serializable {
        private String title;
        private String author;
        private String pic;
        private String filename;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Returns the field named filename; the getter spells it FileName.
         */
        public String getFileName() {
            return filename;
        }
    }
}
