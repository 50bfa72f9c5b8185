/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, the phone's location
 * service). start() reports one fix to the registered listeners on the main thread: from the system
 * property talvino.location = "longitude,latitude,address" (locType 161), or, with no property,
 * locType 167 (server error, no fix).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored in this stub, whereas the SDK uses it to configure how fixes are
     * requested.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        String fix = System.getProperty("talvino.location");
        final BDLocation location;
        if (fix == null) {
            location = new BDLocation(167, 0, 0, null);
        } else {
            String[] parts = fix.split(",", 3);
            location = new BDLocation(161, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    parts.length > 2 ? parts[2] : null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
