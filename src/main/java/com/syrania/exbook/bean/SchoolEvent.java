/*
 * Event carrying the chosen school, faculty, classes, cid and routing type. The fields are public
 * and cid and type have no getters, so receivers read those two directly.
 */
package com.syrania.exbook.bean;

/**
 * 选择学校/院系/年级完成后发出的事件, type 201 发给 ProfileActivity, 否则 205
 */
public class SchoolEvent {

    public String school;
    public String faculty;
    public String classes;
    public String cid;
    public int type;

    public SchoolEvent(String school, String faculty, String classes, String cid, int type) {
        this.school = school;
        this.faculty = faculty;
        this.classes = classes;
        this.cid = cid;
        this.type = type;
    }

    public String getSchool() {
        return school;
    }

    public String getFaculty() {
        return faculty;
    }

    public String getClasses() {
        return classes;
    }
}
