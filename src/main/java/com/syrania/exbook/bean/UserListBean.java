package com.syrania.exbook.bean;

/**
 * 用户列表 {status, obj: [UserBean]}
 */
public class UserListBean extends BaseListBean<UserBean> {
}
