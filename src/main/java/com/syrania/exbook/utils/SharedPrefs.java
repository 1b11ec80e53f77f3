/*
 * Stores typed values in one private SharedPreferences file named by PREFS_NAME, under the listed
 * key constants. putValue and getValue dispatch on the runtime type of the value or default, and
 * every write goes through EditorCompat, which calls Editor.apply by reflection when it exists and
 * falls back to commit.
 */
package com.syrania.exbook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefs {

	public static final String UNAME = "uname";
	public static final String TOKEN = "token";
	public static final String FAIL = "fail";
	public static final String PASSWORD = "password";
	public static final String SHELF_SETTING_INFO = "shelf_setting_info";
	public static final String BOOK_COLLECT = "book_collect";
	public static final String SCHOOL = "school";
	public static final String SCHOOL_ID = "school_id";
	public static final String SAVE_ARTICLE = "save_article";
	public static final String FACULTY = "faculty";
	public static final String LOGIN_METHOD = "login_method";
	public static final String MSG_CONFIG = "msg_config";
	public static final String CHECK_UPDATE = "check_update";
	public static final String FIRST_OPEN = "first_open";//是否第一次打开
	public static final String FIND_FIRST = "find_first";//是否第一次进入发现模块
	public static final String RES_FIRST = "res_first";
	public static final String SHELF_FIRST = "shelf_first";
	public static final String UNIONID = "unionid";
	public static final String USER_LOCATION = "user_location";//保存用户的地理位置
	public static final String LUCK_SETTING = "luck_setting";
	private static final String PREFS_NAME = "ex_date";

	/** 保存一个支持四类基本类型,String 型的偏好接口 */
	public static void putValue(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Types other than the five checked are stored as their toString() text, so reading them
		// back needs a String default; a null object reaches object.toString() and throws
		// NullPointerException.
		if (object instanceof String)
			editor.putString(key, (String) object);
		else if (object instanceof Integer)
			editor.putInt(key, (Integer) object);
		else if (object instanceof Boolean)
			editor.putBoolean(key, (Boolean) object);
		else if (object instanceof Float)
			editor.putFloat(key, (Float) object);
		else if (object instanceof Long)
			editor.putLong(key, (Long) object);
		else
			editor.putString(key, object.toString());
		EditorCompat.apply(editor);
	}

	/** 读取一个支持四类基本类型,String 型的偏好接口 */
	public static Object getValue(Context context, String key, Object object) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// The default's type selects the getter, so it must match the stored type. For example,
		// getValue(ctx, FIRST_OPEN, true) returns a Boolean, an Integer default on a key stored as
		// a String makes SharedPreferences throw ClassCastException, and a null or other-typed
		// default returns null.
		if (object instanceof String) {
			return sp.getString(key, (String) object);
		} else if (object instanceof Integer) {
			return sp.getInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			return sp.getFloat(key, (Float) object);
		} else if (object instanceof Long) {
			return sp.getLong(key, (Long) object);
		} else
			return null;
	}

	/** 移除对应key */
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.remove(key);
		EditorCompat.apply(editor);
	}

	/** 清除所有内容 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		EditorCompat.apply(editor);
	}
	
	/** 查询某个key是否存在 */
	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 */
	private static class EditorCompat {
		/**
		 * Looked up once when EditorCompat loads; null means the Editor has no public apply
		 * method.
		 */
		private static final Method APPLY_METHOD = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = SharedPreferences.Editor.class;
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (APPLY_METHOD != null) {
					// apply saves in memory at once and writes to disk in the background, while
					// commit writes synchronously.
					APPLY_METHOD.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {

			}
			// Also reached when the reflective call throws, so the edit is still saved,
			// synchronously.
			editor.commit();
		}
	}

}
