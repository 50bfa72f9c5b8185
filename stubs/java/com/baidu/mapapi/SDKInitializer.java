/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, the map engine). The app
 * shows no map, so starting the engine has nothing to do here.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // 没有地图引擎要启动
    }
}
