package com.syrania.exbook.bean;

/**
 * 单本电子书/杂志 {status, obj: EBook}
 */
public class ResultEbookBean extends BaseBean<EBookBean.EBook> {
}
