/*
 * SQLite store of the contact list in one table keyed by username, holding the index letter and
 * the UserBean as Gson JSON. A single DbOpenHelper is shared by every instance; the first
 * constructor creates it under a class lock, using the application context. getContactList
 * rebuilds EaseUser objects, saveContactList replaces the whole table in one transaction, and
 * deleteContact removes one row.
 */
package com.syrania.exbook.em.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.syrania.exbook.bean.UserBean;
import com.syrania.exbook.em.sdk.bean.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地保存的好友列表(SQLite): 用户名, 索引首字母, 用户信息(json).
 */
public class EaseContactDao {

    private static final String TABLE = "contacts";
    private static DbOpenHelper dbHelper;

    private final Gson gson = new Gson();

    public EaseContactDao(Context context) {
        synchronized (EaseContactDao.class) {
            if (dbHelper == null) {
                dbHelper = new DbOpenHelper(context.getApplicationContext());
            }
        }
    }

    /** 用户名 -> 联系人 */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<String, EaseUser>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{"username", "initial_letter", "user"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String json = cursor.getString(2);
                // A null JSON column means the row was saved without a UserBean, so the username
                // column is used. Otherwise the EaseUser takes its name from the bean's uname.
                EaseUser user = json == null ? new EaseUser(cursor.getString(0))
                        : new EaseUser(gson.fromJson(json, UserBean.class));
                user.setInitialLetter(cursor.getString(1));
                // The map key is always the username column, even when the EaseUser's own name
                // came from the JSON.
                users.put(cursor.getString(0), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /** 用新的好友列表替换本地的 */
    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and all the inserts share one transaction, so a failure midway leaves the old
        // list in place.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (EaseUser user : contactList) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("initial_letter", user.getInitialLetter());
                values.put("user", user.getUserBean() == null ? null : gson.toJson(user.getUserBean()));
                // replace rather than insert: a duplicate username in the list overwrites the
                // earlier row instead of breaking the primary key.
                db.replace(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteContact(String username) {
        dbHelper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            super(context, "ease_contacts.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (username TEXT PRIMARY KEY, initial_letter TEXT, user TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
