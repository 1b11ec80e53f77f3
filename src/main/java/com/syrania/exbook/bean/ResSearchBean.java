/*
 * Search-result list whose items carry only a title, an author and a float score, all read-only;
 * unlike ReadInfo, these items are not Serializable.
 */
package com.syrania.exbook.bean;

/**
 * 资源搜索结果 {status, obj: [ResBookBean]}
 */
public class ResSearchBean extends BaseListBean<ResSearchBean.ResBookBean> {

    public static class ResBookBean {
        private String title;
        private String author;
        private float score;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public float getScore() {
            return score;
        }
    }
}
