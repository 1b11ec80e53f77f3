/*
 * Local reading-progress record stored through xUtils. The book id is the key, begin holds the
 * saved position and mark holds the bookmark text. Only the id, begin and mark have setters, so
 * filePath is fixed once a note is built.
 */
package com.syrania.exbook.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * 阅读记录(存在本地数据库): 书的id, 文件路径, 读到的位置, 书签json
 */
public class ReadNoteBean {

    @NoAutoIncrement
    private int id;
    private String filePath;
    private int begin;
    private String mark;

    public ReadNoteBean() {
    }

    public ReadNoteBean(int id, String filePath, String mark) {
        this.id = id;
        this.filePath = filePath;
        this.mark = mark;
    }

    /**
     * Chains to the three-argument constructor, which leaves begin at 0, and then sets the
     * position.
     */
    public ReadNoteBean(int id, String filePath, int begin, String mark) {
        this(id, filePath, mark);
        this.begin = begin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
