/*
 * Names the PreferenceStore keys used by CacheManager. IDENTIFICATION, MY_ORDER_MARKER,
 * MSG_CENTER_LIST and UNREAD_STATE act as prefixes with the current mobile appended.
 */
package com.galdavio.android.partjob.db;

/**
 * 存储键名的管理
 */
public class DBName {
	public static final String TAG = "DBName";
	public static final String LOGIN = "login";// 登录信息
	public static final String GETUI_INFO = "getui_info_";// 个推信息
	public static String IDENTIFICATION = "identification_";// 身份认证中心
	public static String MY_ORDER_MARKER = "my_order_marker_";// 我的订单标识
	public static String UNREAD_STATE = "unread_state";// 未读标识
	public static String MSG_CENTER_LIST = "msg_center_list_";// 消息中心列表
	public static String FORCE_UPDATE = "force_update";// 强制更新
	public static String VERSION_TIP = "version_tip";// 升级提示信息

}
