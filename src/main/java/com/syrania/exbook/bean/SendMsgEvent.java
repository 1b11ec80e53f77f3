/*
 * Describes a message to send, with type normally one of SEND_BOOK, AGREE_PHONE or REFUSE_PHONE.
 * Each constructor fills only its own fields and leaves the rest null or 0. The book constructor
 * sets name, ISBN, picture, author and source, while the last constructor wraps an EMMessage.
 */
package com.syrania.exbook.bean;

import com.easemob.chat.EMMessage;

/**
 * Description: 发送信息command
 */
public class SendMsgEvent {
    public static final int SEND_BOOK = 213;
    public static final int AGREE_PHONE = 214;
    public static final int REFUSE_PHONE = 215;
    public int type;
    public String bookPic;
    public String bookIsbn;
    public String bookName;
    public String author;
    public int bookSource;
    public EMMessage msg;

    public SendMsgEvent(int type) {
        this.type = type;
    }

    public SendMsgEvent(int type, String bookName, String bookIsbn, String bookPic, String author, int bookSource) {
        this.type = type;
        this.bookName = bookName;
        this.bookIsbn = bookIsbn;
        this.bookPic = bookPic;
        this.author = author;
        this.bookSource = bookSource;
    }

    public SendMsgEvent(int type, EMMessage msg) {
        this.type = type;
        this.msg = msg;
    }
}
