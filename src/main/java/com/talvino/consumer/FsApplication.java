/*
 * Application subclass that runs once per process at startup. It records itself in static fields,
 * initializes the chat helper and FsContext, then starts the map engine, and in the main process a
 * one-shot Baidu location request, depending on which process it runs in. Location fixes come back
 * through the inner listener and are written into public fields that other code reads from this
 * instance. Contact lists, login name, password and logout are all forwarded to the shared static
 * hxSDKHelper, so this class keeps no chat state of its own.
 */
package com.talvino.consumer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.talvino.consumer.domain.User;
import com.talvino.consumer.others.TopUser;
import com.talvino.consumer.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FsApplication extends Application {
    /**
     * applicationContext and instance are set at the start of onCreate; before that both are null,
     * and getInstance returns null.
     */
    public static Context applicationContext;
    private static FsApplication instance;
    public List<JSONObject> list=new ArrayList<JSONObject>();
    public static String last_time="0";
    public static int page=0;
    public static String currentUserNick = "";
    /**
     * Created when the class loads, ahead of onCreate; every contact, credential and logout method
     * below delegates to this one helper.
     */
    public static TalviNoDemoHXSDKHelper hxSDKHelper = new TalviNoDemoHXSDKHelper();
    public final String PREF_USERNAME = "username";

    //百度的地图
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    /**
     * These stay at 0.0 and address stays null until a fix with location type 61 or 161 arrives;
     * any other type leaves the previous values untouched.
     */
    public double longitude = 0.000000, latitude = 0.000000;
    public String address;
    public long	locType = 0;

    @Override
    public void onCreate() {
    	System.out.println("+++++++run++++++");
    	Log.e("xiao", "......application running......");
        super.onCreate();
        // The statics are set before any initialization so the helpers started on the next lines
        // can already reach the application.
        applicationContext = this;
        instance = this;
        
        //初始化环信
        hxSDKHelper.onInit(applicationContext);
        //初始化服务端API
        FsContext.init(this);
        // getCurProcessName can return null; with the literal on the left of equals, a null name
        // matches neither branch and neither runs. The remote process only initializes the map
        // engine, while the main process also starts location.
        if("com.talvino.consumer:remote".equals(getCurProcessName(getApplicationContext()))){
        		SDKInitializer.initialize(this);
        		Log.e("xiao", "百度地图引擎初始化");
        }
        if ("com.talvino.consumer".equals(getCurProcessName(getApplicationContext()))) {
            SDKInitializer.initialize(this);
            startLocationMethod();
        }
        getTime();
    }

    /**** 百度获取定位 ****/
    public void startLocationMethod() {
        // Each call builds a new client and listener and drops the references to the old ones
        // without stopping them, so call stopLocationMethod first when restarting.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();

        LocationClientOption option = new LocationClientOption();  // 配置定位SDK参数
        option.setProdName("shianyun");

        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0); // 单次定位
        option.setIsNeedAddress(true); //设置是否需要地址信息
        option.setNeedDeviceDirect(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mMyLocationListener);  //注册监听函数
        mLocationClient.start();// 调用此方法开始定位
    }
    public void stopLocationMethod() {
        // Clearing mLocationClient makes a second call a no-op and lets startLocationMethod build
        // a fresh client later.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// locType is always recorded, even when the fix is rejected, so it shows the
				// latest result code while the coordinates show the last accepted fix.
				locType = location.getLocType();

                if (locType ==61 || locType ==161) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    address = location.getAddrStr();

                }
				LogUtils.e("mylog", "longitude:"+longitude+" latitude:"+latitude+" address:"+address);
			}
		}
	}
	
	    @Override
	    public void onTerminate() {
	        super.onTerminate();
	        // Only the main process started location, so only it stops it.
	        if ("com.talvino.consumer".equals(getCurProcessName(getApplicationContext()))) {
	            stopLocationMethod();
	        }

	    }
    private void getTime() {

        String hxid = getUserName();
        if (hxid != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("hxid", hxid);

        }
    }

    public static FsApplication getInstance() {
        return instance;
    }

    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }
    public Map<String, TopUser> getTopUserList() {
        return hxSDKHelper.getTopUserList();
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }
    public void setTopUserList(Map<String, TopUser> topUserList) {
        hxSDKHelper.setTopUserList(topUserList);
    }

    /**
     * 获取当前登陆用户名
     *
     * @return
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }
    
    /**
     * 获取密码
     *
     * @return
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     *
     * @param username
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录
     */
    public void logout(EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }
    /**
     * Matches this process's pid against the running-process list and returns that entry's name,
     * or null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
