package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (no social platforms here), written from how this app calls it. Sign-in (authorize)
 * answers with an account only when the system property "exbook.share.account" names one, as
 * "userId[,nickname[,iconUrl]]" (the WeChat unionid is the user id); else it reports cancel, as a user who
 * backs out would. The answer comes later on the main thread.
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.values.clear();
    }

    public void authorize() {
        final String account = System.getProperty("exbook.share.account");
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null || account.trim().isEmpty()) {
                    if (l != null) l.onCancel(Platform.this, ACTION_AUTHORIZING);
                    return;
                }
                String[] parts = account.split(",", 3);
                String id = parts[0].trim();
                db.values.put("userID", id);
                db.values.put("unionid", id);
                db.values.put("nickname", parts.length > 1 ? parts[1].trim() : id);
                if (parts.length > 2) db.values.put("icon", parts[2].trim());
                if (l != null) l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>(db.values));
            }
        });
    }
}
