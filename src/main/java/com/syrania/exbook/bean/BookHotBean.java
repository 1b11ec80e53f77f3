package com.syrania.exbook.bean;

/**
 * 学校阅读热度排行 {status, obj: [SchoolInfo]}
 */
public class BookHotBean extends BaseListBean<SchoolInfo> {
}
