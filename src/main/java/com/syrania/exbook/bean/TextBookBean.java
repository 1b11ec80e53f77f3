package com.syrania.exbook.bean;

/**
 * 单本教材 {status, obj: TextBook}
 */
public class TextBookBean extends BaseBean<TEXTBookListBean.TextBook> {
}
