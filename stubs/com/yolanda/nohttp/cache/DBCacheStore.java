// Stand-in for the NoHttp library: the SQLite response cache (DBCacheStore), written from how this app calls it.
package com.yolanda.nohttp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yolanda.nohttp.Headers;

import java.util.Map;

public class DBCacheStore {

    private final SQLiteOpenHelper helper;
    private boolean enable = true;

    public DBCacheStore(Context context) {
        helper = new SQLiteOpenHelper(context, "nohttp_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE cache (cache_key TEXT PRIMARY KEY, code INTEGER, head TEXT, data BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public synchronized void replace(String key, Headers head, byte[] data) {
        if (!enable) return;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : head.toRequestHeaders().entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("code", head.getResponseCode());
        values.put("head", sb.toString());
        // A null body is stored as an empty blob, so get returns zero bytes for it.
        values.put("data", data == null ? new byte[0] : data);
        helper.getWritableDatabase().replace("cache", null, values);
    }

    /** the stored answer for a key, or null */
    public synchronized Entry get(String key) {
        if (!enable) return null;
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT code, head, data FROM cache WHERE cache_key = ?", new String[]{key});
        try {
            if (!c.moveToFirst()) return null;
            Headers head = new Headers();
            head.setResponseCode(c.getInt(0));
            // Each line is split at its first colon, so values keep any later colons; lines
            // without a colon are skipped.
            for (String line : c.getString(1).split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) head.add(line.substring(0, colon), line.substring(colon + 1));
            }
            return new Entry(head, c.getBlob(2));
        } finally {
            c.close();
        }
    }

    public static class Entry {
        public final Headers head;
        public final byte[] data;

        Entry(Headers head, byte[] data) {
            this.head = head;
            this.data = data;
        }
    }
}
