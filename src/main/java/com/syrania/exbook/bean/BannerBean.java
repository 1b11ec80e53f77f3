/*
 * Reply for the carousel: BaseListBean supplies status, msg and the obj list of Banner entries.
 */
package com.syrania.exbook.bean;

/**
 * 轮播图列表 {status, obj: [Banner]}
 */
public class BannerBean extends BaseListBean<BannerBean.Banner> {

    /**
     * One carousel entry. Going by the notes on type and bindId, bindId only carries meaning for
     * the topic and article types, while url serves the web type.
     */
    public static class Banner {
        private String pic;
        private String url;
        private int type;       //1 网页, 2 专题, 3 文章
        private int bindId;     //专题或文章的id
        private String content;
        private String from;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }

        public int getBindId() {
            return bindId;
        }

        public String getContent() {
            return content;
        }

        public String getFrom() {
            return from;
        }
    }
}
