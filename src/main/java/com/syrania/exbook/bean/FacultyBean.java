/*
 * Faculty list reply in which each FacultyInfo carries only its name, fname.
 */
package com.syrania.exbook.bean;

/**
 * 院系列表 {status, obj: [FacultyInfo]}
 */
public class FacultyBean extends BaseListBean<FacultyBean.FacultyInfo> {

    public static class FacultyInfo {
        private String fname;

        public String getFname() {
            return fname;
        }
    }
}
