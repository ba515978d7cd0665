/*
 * Holds app-wide user state, mostly persisted in the private 'Abroad' preferences file: search
 * text, a selected id, the login flag and token, and a first-open flag. getInstance creates one
 * instance lazily from the first context passed. Login state is written both to a static field and
 * to disk, and getLogin pushes the stored token into NetworkManager whenever the stored flag is
 * true. The user info bean and the activity list live only in memory.
 */
package com.calnevio.abroad.cn.sharedPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.calnevio.abroad.cn.bean.OrderUniversitySelectBean;
import com.calnevio.abroad.cn.bean.UserInfoBean;
import com.calnevio.abroad.cn.net.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 封装类
 */

public class UserSharedPreferences {
	private static SharedPreferences sharedPreferences;
	private static final String USER_NAME="name";
	private static final String USER_PASSWORD="password";
	private static UserSharedPreferences userSharedPreferences;
	private static boolean isLogin;
	private static UserInfoBean userInfoBean;

	public List<OrderUniversitySelectBean.Data> addList = new ArrayList<>();


	public UserSharedPreferences(Context context){
		// The preferences reference is static, so each construction replaces the one that every
		// instance uses.
		sharedPreferences=context.getSharedPreferences("Abroad",Context.MODE_PRIVATE);
	}

	public static UserSharedPreferences getInstance(Context context){
		if(userSharedPreferences==null){
			userSharedPreferences=new UserSharedPreferences(context);
		}
		return userSharedPreferences;
	}
	private List<Activity> List = new ArrayList<>();

	public void addActivity(Activity activity) {
		List.add(activity);
	}

	/**
	 * Returns the live list, so callers see and change the same one.
	 */
	public List<Activity> getActivity() {
		return List;
	}



	//搜索学校SharedPreferences
	public void saveSearch(String search){
		// commit writes synchronously on the calling thread; keys never written read back as an
		// empty string, 0 or false.
		sharedPreferences.edit().putString("Search",search).commit();
	}

	public String getSearch() {
		return sharedPreferences.getString("Search", "");
	}
	//搜索专业SharedPreferences
	public void saveSearchMajor(String searchMajor){
		sharedPreferences.edit().putString("SearchMajor",searchMajor).commit();
	}

	public String getSearchMajor() {
		return sharedPreferences.getString("SearchMajor", "");
	}

	//学校专业的id
	public void saveO_id(int O_id){
		sharedPreferences.edit().putInt("O_id",O_id).commit();
	}

	public int getO_id() {
		return sharedPreferences.getInt("O_id", 0);
	}

	//登录状态SharedPreferences
	public void saveLogin(boolean login){
		sharedPreferences.edit().putBoolean("login",login).commit();
	}

	public boolean getSLogin() {
		return sharedPreferences.getBoolean("login", false);
	}

	public void setIsLogin(boolean isLogin){
		UserSharedPreferences.isLogin=isLogin;
		saveLogin(isLogin);
	}

	public boolean getLogin() {
		// Reading the login flag also loads the saved token into the network layer, so it holds
		// that token once login is confirmed.
		if (getSLogin()) {
			NetworkManager.getinstance().setToken(getToken());
		}
		return getSLogin();
	}

	//登录token保存
	public void setToken(String token){
		sharedPreferences.edit().putString("token",token).commit();
	}

	public String getToken() {
		return sharedPreferences.getString("token", "");
	}

	public void setUserInfoBean(UserInfoBean bean){
		UserSharedPreferences.userInfoBean=bean;
	}

	public UserInfoBean getUserInfoBean(){
		return userInfoBean;
	}

	//是不是第一次打开
	public void setFirstOpen(boolean login){
		sharedPreferences.edit().putBoolean("FirstOpen",login).commit();
	}

	public boolean getFirstOpen() {
		return sharedPreferences.getBoolean("FirstOpen", false);
	}
}
