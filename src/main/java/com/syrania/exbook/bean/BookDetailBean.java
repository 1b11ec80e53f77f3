package com.syrania.exbook.bean;

/**
 * 书籍详情 {status, obj: BookInfo}
 */
public class BookDetailBean extends BaseBean<BookInfo> {
}
