/*
 * Looks up a read note by the book's file path; lookup failures reach the caller as DbException.
 */
package com.syrania.exbook.utils;

import android.content.Context;

import com.syrania.exbook.bean.ReadNoteBean;
import com.lidroid.xutils.exception.DbException;

/**
 * 阅读页的读书笔记与书签; getMarks/saveMarks/saveReadNote 继承自 DbHelper.
 */
public class BookDbHelper extends DbHelper {

    /** 同 DbHelper.findReadNoteByPath */
    public static ReadNoteBean getReadNote(String path, Context context) throws DbException {
        return findReadNoteByPath(path, context);
    }
}
