/*
 * Read-only date invitation record. The inviter and the invitee each appear as an id, a nickname
 * and an image, followed by time, place, topic, book title and a status code.
 */
package com.syrania.exbook.bean;

/**
 * 约会邀请详情
 */
public class DatingInfoBean {

    private int inviteFrom;    //发起者id
    private String inviteFromNickName;
    private String inviteFromImg;
    private int inviteTo;
    private String inviteToNickName;
    private String inviteToImg;
    /**
     * Because it is text, it needs Long.parseLong before it can be used as a date. For example,
     * "1500000000000" parses to a long, while a blank value would throw NumberFormatException.
     */
    private String inviteTime;    //毫秒时间戳
    private String location;
    private String topic;
    private String bookTitle;
    private int status;

    public int getInviteFrom() {
        return inviteFrom;
    }

    public String getInviteFromNickName() {
        return inviteFromNickName;
    }

    public String getInviteFromImg() {
        return inviteFromImg;
    }

    public int getInviteTo() {
        return inviteTo;
    }

    public String getInviteToNickName() {
        return inviteToNickName;
    }

    public String getInviteToImg() {
        return inviteToImg;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getLocation() {
        return location;
    }

    public String getTopic() {
        return topic;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public int getStatus() {
        return status;
    }
}
