/*
 * Keeps one LocationBean as a JSON string under the "user_location" preference key through
 * SpUtils. Reading returns null when nothing is stored or when the stored text fails to parse.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syrania.exbook.bean.LocationBean;
import com.google.gson.Gson;

/**
 * 地理位置的保存和读取
 */
public class LocationStore {

    public static LocationBean getUserLocation(Context context) {
        String json = (String) SpUtils.getValue(context, "user_location", "");
        if (!TextUtils.isEmpty(json))
            return JsonUtil.fromJson(json, LocationBean.class);
        return null;
    }

    public static void saveUserLocation(Context context,LocationBean bean) {
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        SpUtils.putValue(context, "user_location", json);
    }
}
