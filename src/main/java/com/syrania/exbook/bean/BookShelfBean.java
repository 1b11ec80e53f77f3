package com.syrania.exbook.bean;

/**
 * 书架设置 {status, obj: ShelfBean}
 */
public class BookShelfBean extends BaseBean<ShelfBean> {
}
