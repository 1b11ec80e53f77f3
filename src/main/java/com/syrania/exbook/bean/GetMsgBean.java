/*
 * Friend request message list reply. Each MsgBean carries its id, the sender's id, a status code,
 * the request text and a UserBean.
 */
package com.syrania.exbook.bean;

/**
 * 好友申请消息 {status, obj: [MsgBean]}
 */
public class GetMsgBean extends BaseListBean<GetMsgBean.MsgBean> {

    public static class MsgBean {
        private int id;
        /**
         * sender holds only a numeric id; any profile data is in user.
         */
        private int sender;
        private int status;     //0 未处理, 1 同意, 2 拒绝
        private String content;
        private UserBean user;

        public int getId() {
            return id;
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

        public UserBean getUser() {
            return user;
        }
    }
}
