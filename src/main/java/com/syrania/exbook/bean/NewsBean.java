/*
 * News reply read in two steps, getResult() and then getData(). Each step returns null when that
 * level was never filled.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻接口返回数据 {result: {data: [DataBean]}}
 */
public class NewsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Each news item is Serializable, so an item can be passed whole, for example as an Intent
         * extra.
         */
        public static class DataBean implements Serializable {
            private String title;
            private String date;
            /**
             * author_name and thumbnail_pic_s keep snake_case names, and their getters follow
             * them.
             */
            private String author_name;
            private String thumbnail_pic_s;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getThumbnail_pic_s() {
                return thumbnail_pic_s;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
