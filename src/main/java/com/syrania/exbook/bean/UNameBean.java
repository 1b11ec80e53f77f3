package com.syrania.exbook.bean;

/**
 * 按用户名查询的用户名片 {user, bookself}
 */
public class UNameBean extends UserInfoCardBean.InfoCardBean {
}
