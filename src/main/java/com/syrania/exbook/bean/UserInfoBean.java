package com.syrania.exbook.bean;

/**
 * 用户信息 {status, obj: UserBean}
 */
public class UserInfoBean extends BaseBean<UserBean> {
}
