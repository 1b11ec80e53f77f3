/*
 * Response whose object pairs a UserBean with a ShelfBean. UNameBean extends InfoCardBean, so a
 * change to InfoCardBean changes both response shapes.
 */
package com.syrania.exbook.bean;

/**
 * 好友名片 {status, obj: {user, bookself}}
 */
public class UserInfoCardBean extends BaseBean<UserInfoCardBean.InfoCardBean> {

    public static class InfoCardBean {
        private UserBean user;
        private ShelfBean bookself;

        public UserBean getUser() {
            return user;
        }

        public ShelfBean getBookself() {
            return bookself;
        }
    }
}
