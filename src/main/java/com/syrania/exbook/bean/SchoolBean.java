package com.syrania.exbook.bean;

/**
 * 学校列表 {status, obj: [SchoolInfo]}
 */
public class SchoolBean extends BaseListBean<SchoolBean.SchoolInfo> {

    /**
     * 选择学校列表中的一项, 同 bean.SchoolInfo
     */
    public static class SchoolInfo extends com.syrania.exbook.bean.SchoolInfo {
    }
}
