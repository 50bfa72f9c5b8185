/*
 * Shared string constants: message attribute names for voice calls, video calls and robot message
 * types, an account-removed key, server endpoint URLs for registration, verification, login,
 * friends and avatars, and fixed item keys for new friends, groups, chat rooms and robots. The
 * class has no state or methods, and because every value is a compile-time constant, callers get
 * it inlined at build time, so changing one means rebuilding the code that uses it.
 */
package com.talvino.consumer;

public class TalviNo_Constant {

	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

	public static final String ACCOUNT_REMOVED = "account_removed";
	
	public static final String URL_Register = "http://203.0.113.10/app/register.php";
	public static final String URL_Register_Tel = "http://m.market.example/register/index";
	public static final String URL_Register_Tels = "http://m.market.example/register/shop";
	public static final String URL_Register_img = "http://m.market.example/public/upload/up";
	public static final String URL_Register_Validation = "http://m.market.example/verify/send";
	public static final String URL_Register_Code = "http://m.market.example/verify";
	public static final  String URL_Register_Other = "http://m.market.example/shp/product/add";
	public static final String URL_Login = "https://m.market.example/webchat/login.php";
	public static final String URL_Loginss = "http://m.market.example/shp/product/info";
	/**
	 * URL_AVATAR and URL_Avatar differ only in letter case yet point to different hosts and paths,
	 * so pick by the exact name.
	 */
	public static final String URL_AVATAR = "http://cdn.market.example/";
	public static final String URL_Friends = "http://m.market.example/webchat/friends.php";
	
	public static final String URL_LASTERLOGIN = "";
	public static  final String URL_Get_UserInfo = "";
	/**
	 * Same endpoint as URL_Register_img, so avatar updates and registration image uploads go to
	 * one path.
	 */
	public static final String URL_UPDATE_Avatar = "http://m.market.example/public/upload/up";
	public static final String URL_Avatar = "http://m.market.example/upload/img/";
	public static final String URL_Search_User = "";
	public static final String URL_UPDATE_Nick = "";
	public static final String URL_UPDATE_Sex = "";
	public static final String URL_UPDATE_Fxid = "";
	public static final String URL_UPDATE_Groupnanme = "";
	

	// robot method
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	/**
	 * new friends
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 * 群聊
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * 聊天室
	 */
	public static final String CHAT_ROOM = "item_chatroom";
	/**
	 * Robot List
	 */
	public static final String CHAT_ROBOT = "item_robots";
}
