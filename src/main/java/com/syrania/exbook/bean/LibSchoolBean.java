package com.syrania.exbook.bean;

/**
 * 认证图书馆的学校 {status, obj: SchoolInfo}
 */
public class LibSchoolBean extends BaseBean<SchoolInfo> {
}
