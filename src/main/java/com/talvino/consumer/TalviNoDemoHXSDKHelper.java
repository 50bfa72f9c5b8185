/*
 * Keeps the chat helper's friend and pinned-user maps in memory, creates each one the first time
 * it is read, and wipes both on logout. onLogout drops the two maps, removes the saved login keys
 * from FsContext's preferences and clears the current user. After that, the next getter call
 * starts again from an empty map.
 */
package com.talvino.consumer;

import android.content.SharedPreferences;

import com.talvino.consumer.domain.User;
import com.talvino.consumer.others.TopUser;
import com.talvino.consumer.widget.HXSDKHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的环信帮助类：好友和置顶用户列表放在内存中，退出时清除保存的登录信息
 */
public class TalviNoDemoHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList;
    private Map<String, TopUser> topUserList;

    public Map<String, User> getContactList() {
        // A null map is replaced by an empty HashMap, so callers never get null. The map is null
        // when it was never set, after onLogout, or after a setter was given null.
        if (contactList == null) {
            contactList = new HashMap<String, User>();
        }
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public Map<String, TopUser> getTopUserList() {
        if (topUserList == null) {
            topUserList = new HashMap<String, TopUser>();
        }
        return topUserList;
    }

    public void setTopUserList(Map<String, TopUser> topUserList) {
        this.topUserList = topUserList;
    }

    @Override
    protected void onLogout() {
        contactList = null;
        topUserList = null;
        // 清除SplashActivity和LoginActivity读取的登录信息
        SharedPreferences.Editor editor = FsContext.getInstance().getmPreferences().edit();
        // All three removals go on one editor and are written together by the commit at the end.
        editor.remove("USERNAME");
        editor.remove("PASSWORD");
        editor.remove("LONGIN_USER").commit();
        FsContext.getInstance().setCurrentUser(null);
    }
}
