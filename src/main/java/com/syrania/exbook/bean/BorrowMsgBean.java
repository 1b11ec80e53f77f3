/*
 * Borrow message list reply. Each BorrowMsg is Serializable, so a single message can be handed on
 * through Java serialization.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 借阅消息 {status, obj: [BorrowMsg]}
 */
public class BorrowMsgBean extends BaseListBean<BorrowMsgBean.BorrowMsg> {

    public static class BorrowMsg implements Serializable {
        private int id;
        private int bindId;
        private String isbn;        //个人书籍为空
        private int msgtype;        //2 图书馆书籍交换
        private int sender;         //发送者id
        /**
         * status is a bare int code, and no values for it are defined in this class.
         */
        private int status;
        private String content;
        /**
         * createtime is kept as text, unlike the long timestamps in other beans, so it is shown or
         * parsed as a string.
         */
        private String createtime;
        private UserBean user;

        public int getId() {
            return id;
        }

        public int getBindId() {
            return bindId;
        }

        public String getIsbn() {
            return isbn;
        }

        public int getMsgtype() {
            return msgtype;
        }

        public int getSender() {
            return sender;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
