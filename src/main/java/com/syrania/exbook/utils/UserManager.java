/*
 * Forwards the context to DbHelper.getLastUser and returns its result unchanged.
 */
package com.syrania.exbook.utils;

import android.content.Context;

import com.syrania.exbook.bean.UserBean;

/**
 * 当前登录用户
 */
public class UserManager {

    public static UserBean getLastUser(Context context) {
        return DbHelper.getLastUser(context);
    }
}
