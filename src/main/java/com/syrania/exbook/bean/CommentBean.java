/*
 * Book review list reply. Each ContentBean holds the reviewer's id and UserBean, the text, a score
 * and createtime.
 */
package com.syrania.exbook.bean;

/**
 * 书评列表 {status, obj: [ContentBean]}
 */
public class CommentBean extends BaseListBean<CommentBean.ContentBean> {

    public static class ContentBean {
        private int userid;
        private String content;
        private String createtime;
        /**
         * score is a float, so half points such as 4.5 are kept, whereas createtime is plain text.
         */
        private float score;
        private UserBean user;

        public int getUserid() {
            return userid;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public float getScore() {
            return score;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
