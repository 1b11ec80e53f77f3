/*
 * Reply holding luck messages. Each LuckMsg describes a user by account name, nickname, img and
 * background images, sex, school, college and class, plus a status code and message text.
 */
package com.syrania.exbook.bean;

/**
 * 缘分消息 {status, obj: [LuckMsg]}
 */
public class LuckBean extends BaseListBean<LuckBean.LuckMsg> {

    public static class LuckMsg {
        private String uname;
        private String nickName;
        private String img;
        private String background;
        /**
         * sex is a String rather than an int code, so comparisons must match the exact text in the
         * reply.
         */
        private String sex;
        private String school;
        private String college;
        private String classes;
        /**
         * status is a bare int code, and no values for it are defined in this class.
         */
        private int status;
        private String content;

        public String getUname() {
            return uname;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getBackground() {
            return background;
        }

        public String getSex() {
            return sex;
        }

        public String getSchool() {
            return school;
        }

        public String getCollege() {
            return college;
        }

        public String getClasses() {
            return classes;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
