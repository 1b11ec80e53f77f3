/*
 * Read-only topic record holding its id, title, summary and picture, the admin both as an id and
 * as a UserBean, article and follower counts, and the follow status. It is neither Serializable
 * nor Parcelable, so it cannot be placed in an Intent as is.
 */
package com.syrania.exbook.bean;

/**
 * 圈子专题信息
 */
public class SpecialInfoBean {

    private int id;
    private String title;
    private String summary;
    private String pic;
    private int adminId;
    private UserBean adminUser;
    private int articleNum;
    private int focusNum;
    private int focusStatus;    //1 已关注

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public int getAdminId() {
        return adminId;
    }

    public UserBean getAdminUser() {
        return adminUser;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public int getFocusStatus() {
        return focusStatus;
    }
}
