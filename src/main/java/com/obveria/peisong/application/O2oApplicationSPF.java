/*
 * Wraps one private SharedPreferences file named USERPF with typed save and read pairs, one key
 * per setting. The settings cover login flags, account details, a delivery-person profile and
 * other values. init must be called once with a Context before any other method, because every
 * method uses the preferences it opens; O2oApplication does this in onCreate. Every save uses
 * commit, which writes synchronously, and its success result is discarded.
 */
package com.obveria.peisong.application;

import android.content.Context;
import android.content.SharedPreferences;

public class O2oApplicationSPF {
	private static final String DATABASE_NAME = "USERPF";
	private static final String IS_GUIDE = "IS_GUIDE";
	private static final String IS_LOGIN = "IS_LOGIN";
	private static final String USER_ID = "USER_ID";
	private static final String CENTER_NAME = "CENTER_NAME";
	private static final String CENTER_TEL = "CENTER_TEL";
	private static final String HEAD_PIC = "head_pic";
	private static final String LOGIN_PASS = "login_pass";
	private static final String LOGIN_ACCOUNT = "login_account";
	private static final String USERNAME = "username";
	private static final String SHOP_MONEY = "shop_money";
	private static final String PEISONG_NAME="peisong_name";
	private static final String PEISONG_TEL="peisong_tel";
	private static final String PEISONG_IMG="peisong_img";
	private static final String PEISONG_LOGIN="peisong_login";
	private static final String PEISONG_DM_ID = "peisong_dm_id";
	private static final String E_MOBAN1 = "E_MOBAN1";
	/**
	 * Null until init runs, so any save or read before then throws NullPointerException.
	 */
	private SharedPreferences sharedPreferences;

	public void init(Context context) {
		sharedPreferences = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns this so calls can be chained; the other savers return void.
	 */
	public O2oApplicationSPF saveIsGuide(boolean isGuide) {
		sharedPreferences.edit().putBoolean(IS_GUIDE, isGuide).commit();
		return this;

	}

	public boolean readIsGuide() {
		// Defaults apply only when the key is absent: false for booleans and an empty string for
		// most strings.
		return sharedPreferences.getBoolean(IS_GUIDE, false);
	}

	public void saveIsLogin(boolean isLogin) {
		sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).commit();
	}

	public boolean readIsLogin() {
		return sharedPreferences.getBoolean(IS_LOGIN, false);
	}

	public void saveUserId(String userId) {
		sharedPreferences.edit().putString(USER_ID, userId).commit();
	}

	public String readUserId() {
		// Unlike the other string readers, this one defaults to "0". A caller therefore cannot
		// tell a missing id from a stored "0".
		return sharedPreferences.getString(USER_ID, "0");
	}

	public void saveCenterName(String name) {
		sharedPreferences.edit().putString(CENTER_NAME, name).commit();
	}

	public String readCenterName() {
		return sharedPreferences.getString(CENTER_NAME, "");
	}
	public void saveCenterTel(String tel) {
		sharedPreferences.edit().putString(CENTER_TEL, tel).commit();
	}

	public String readCenterTel() {
		return sharedPreferences.getString(CENTER_TEL, "");
	}
	public void saveHeadPic(String pic) {
		sharedPreferences.edit().putString(HEAD_PIC, pic).commit();
	}

	public String readHeadPic() {
		return sharedPreferences.getString(HEAD_PIC, "");
	}

	public void saveLoginAccount(String account) {
		sharedPreferences.edit().putString(LOGIN_ACCOUNT, account).commit();
	}

	public String readLoginAccount() {
		return sharedPreferences.getString(LOGIN_ACCOUNT, "");
	}

	public void saveLoginPass(String pass) {
		sharedPreferences.edit().putString(LOGIN_PASS, pass).commit();
	}

	public String readLoginPass() {
		return sharedPreferences.getString(LOGIN_PASS, "");
	}
	public void saveshop_money(String money) {
		sharedPreferences.edit().putString(SHOP_MONEY, money).commit();
	}

	public String readshop_money() {
		return sharedPreferences.getString(SHOP_MONEY, "");
	}
	public void saveUserName(String username) {
		sharedPreferences.edit().putString(USERNAME, username).commit();
	}

	public String readUserName() {
		return sharedPreferences.getString(USERNAME, "");
	}
	public void savePeisongName(String name) {
		// These two pairs use inline literal keys instead of the constants above, so "PeisongName"
		// and "PeisongUesrName" are the stored key spellings. Changing either spelling would leave
		// earlier saved values unread.
		sharedPreferences.edit().putString("PeisongName", name).commit();
	}

	public String readPeisongName() {
		return sharedPreferences.getString("PeisongName", "");
	}
	public void savePeisongUserName(String username) {
		sharedPreferences.edit().putString("PeisongUesrName", username).commit();
	}

	public String readPeisongUserName() {
		return sharedPreferences.getString("PeisongUesrName", "");
	}
	public void savePeisongTel(String tel) {
		// Passing null to putString removes the key, so the next read returns the empty default.
		sharedPreferences.edit().putString(PEISONG_TEL, tel).commit();
	}

	public String readPeisongTel() {
		return sharedPreferences.getString(PEISONG_TEL, "");
	}
	public void savePeisongImg(String img) {
		sharedPreferences.edit().putString(PEISONG_IMG, img).commit();
	}

	public String readPeisongImg() {
		return sharedPreferences.getString(PEISONG_IMG, "");
	}
	public void savePeisongLogin(boolean isLogin) {
		// Stored under a separate key from IS_LOGIN, so the two login flags are set and read
		// independently.
		sharedPreferences.edit().putBoolean(PEISONG_LOGIN, isLogin).commit();
	}

	public boolean readPeisongLogin() {
		return sharedPreferences.getBoolean(PEISONG_LOGIN, false);
	}
	public void savepeisongdm_id(String dm_id) {
		sharedPreferences.edit().putString(PEISONG_DM_ID, dm_id).commit();
	}

	public String readpeisong_dm_id() {
		return sharedPreferences.getString(PEISONG_DM_ID, "");
	}
	public void saveE_MOBAN1(String num) {
		sharedPreferences.edit().putString(E_MOBAN1, num).commit();
	}

	public String readE_MOBAN1() {
		return sharedPreferences.getString(E_MOBAN1, "");
	}
}
