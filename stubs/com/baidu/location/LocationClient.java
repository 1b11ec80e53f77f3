package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK (no location service here), written from how this app calls it. The
 * position comes from the system property "exbook.location" = "lat,lng" or "lat,lng,address" (bd09ll, as the
 * app asks). start() and requestLocation() each report one fix to the listeners on the main thread, as the
 * SDK does for single fixes (scan span 0); with the property unset there is no fix and nothing is reported.
 */
public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** 0: 已发起; 1: 未 start; 2: 没有监听 */
    public int requestLocation() {
        if (!started) return 1;
        if (listeners.isEmpty()) return 2;
        report();
        return 0;
    }

    private void report() {
        String value = System.getProperty("exbook.location");
        if (value == null) return;
        String[] parts = value.split(",", 3);
        final BDLocation location;
        try {
            location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                    parts.length > 2 ? parts[2].trim() : null);
        } catch (RuntimeException e) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }
}
