/*
 * Circle article: a title, summary, tags and html body, counters, the author's UserBean and a
 * ZoneBean summary of the author's zone, plus like and favorite flags. favoriteStatus is the only
 * field with a setter, so it is the one value that can be changed in place after the object is
 * built.
 */
package com.syrania.exbook.bean;

/**
 * 圈子文章
 */
public class CircleBean {

    private int id;
    private String title;
    private String titlePic;
    private String summary;
    private String content;    //html
    private String tags;
    private long createTime;
    private UserBean user;
    private ZoneBean zone;
    /**
     * zoneId is a separate int from zone.getId(). The two are read independently, and nothing here
     * keeps them in sync.
     */
    private int zoneId;
    private int likeNum;
    private int viewNum;
    private int commentNum;
    private int likeStatus;    //1 已赞
    private int favoriteStatus;    //1 已收藏
    private int privateLock;
    private int topicId;
    private String topicTitle;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getTags() {
        return tags;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserBean getUser() {
        return user;
    }

    public ZoneBean getZone() {
        return zone;
    }

    public int getZoneId() {
        return zoneId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    /**
     * Only favoriteStatus can be updated locally. Counters such as likeNum are not adjusted here.
     */
    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public int getPrivateLock() {
        return privateLock;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * 作者空间的简要信息
     */
    public static class ZoneBean {
        private int id;
        private int auth;
        private int focusStatus;
        private String sign;

        public int getId() {
            return id;
        }

        public int getAuth() {
            return auth;
        }

        public int getFocusStatus() {
            return focusStatus;
        }

        public String getSign() {
            return sign;
        }
    }
}
