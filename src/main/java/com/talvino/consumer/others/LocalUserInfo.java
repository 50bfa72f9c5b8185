/*
 * Stores and reads string values by key in a private SharedPreferences file, through one
 * process-wide instance.
 */
package com.talvino.consumer.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的当前用户信息（nick、tel、hxid 等），取不到时为 ""
 */
public class LocalUserInfo {

	private static final String PREFERENCE_NAME = "local_userinfo";
	private static LocalUserInfo mLocalUserInfo;
	private SharedPreferences mSharedPreferences;

	private LocalUserInfo(Context context) {
		// Uses the application context, so the instance held in the static field keeps no Activity
		// alive.
		mSharedPreferences = context.getApplicationContext()
				.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static LocalUserInfo getInstance(Context context) {
		if (mLocalUserInfo == null) {
			mLocalUserInfo = new LocalUserInfo(context);
		}
		return mLocalUserInfo;
	}

	public void setUserInfo(String key, String value) {
		// commit writes synchronously, so the value is stored by the time this returns.
		mSharedPreferences.edit().putString(key, value).commit();
	}

	public String getUserInfo(String key) {
		return mSharedPreferences.getString(key, "");
	}
}
