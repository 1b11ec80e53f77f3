package com.syrania.exbook.bean;

/**
 * 书架/图书馆书籍 {status, obj: [Borrowlog]}
 */
public class LibraryBookBean extends BaseListBean<SearchBookBean.Borrowlog> {
}
