/*
 * Keeps the chat SDK's login id and password in the default SharedPreferences, logs out through
 * EMChatManager, and fetches groups on a worker thread before telling registered listeners.
 * getInstance returns the last constructed instance. onInit must run before any preference access,
 * because the preferences are read through appContext.
 */
package com.talvino.consumer.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信帮助类：初始化，保存环信id和密码，退出登录，群组同步的监听
 */
public class HXSDKHelper {

    /**
     * Overwritten by each constructor call; null before the first.
     */
    private static HXSDKHelper me;
    protected Context appContext;
    /**
     * Guarded by this instance's lock, both here and in the fetch thread.
     */
    private List<HXSyncListener> syncGroupsListeners = new ArrayList<HXSyncListener>();

    /**
     * 群组同步完成的监听
     */
    public interface HXSyncListener {
        void onSyncSuccess(boolean success);
    }

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public void onInit(Context context) {
        appContext = context;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public String getHXId() {
        // Returns null, not "", when no id is stored.
        return getPreferences().getString("username", null);
    }

    public void setHXId(String hxId) {
        getPreferences().edit().putString("username", hxId).commit();
    }

    public String getPassword() {
        return getPreferences().getString("pwd", null);
    }

    public void setPassword(String password) {
        getPreferences().edit().putString("pwd", password).commit();
    }

    public void logout(EMCallBack callback) {
        logout(false, callback);
    }

    /**
     * 退出环信，清除登录信息后回调
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // The stored password is cleared before the server logout, so it is gone even if that call
        // fails.
        setPassword(null);
        EMChatManager.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Runs only on success, before the caller's callback sees onSuccess.
                onLogout();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * 退出成功后清除应用的数据，子类实现
     */
    protected void onLogout() {
    }

    public synchronized void addSyncGroupListener(HXSyncListener listener) {
        // Skips a listener that is already registered, so each one is called once per fetch.
        if (!syncGroupsListeners.contains(listener)) {
            syncGroupsListeners.add(listener);
        }
    }

    public synchronized void removeSyncGroupListener(HXSyncListener listener) {
        syncGroupsListeners.remove(listener);
    }

    /**
     * 在子线程从环信同步群组，完成后通知监听
     */
    public void asyncFetchGroupsFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroupManager.getInstance().getGroupsFromServer();
                List<HXSyncListener> listeners;
                synchronized (HXSDKHelper.this) {
                    // Listeners are copied under the lock and called outside it, so one may add or
                    // remove listeners during its own callback.
                    listeners = new ArrayList<HXSyncListener>(syncGroupsListeners);
                }
                for (HXSyncListener listener : listeners) {
                    // Called on the worker thread, not the main thread, and true is passed every
                    // time.
                    listener.onSyncSuccess(true);
                }
            }
        }).start();
    }
}
