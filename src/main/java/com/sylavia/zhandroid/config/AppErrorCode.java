package com.sylavia.zhandroid.config;

/**
 * 错误码
 *
 */
public class AppErrorCode {
	/** 错误 */
	public static final int ERROR = 0;
	/** 成功 */
	public static final int SUCCESS = 1;
	/** 用户登录成功 */
	public static final int LOGIN_SUCCESS = 1;
	/** 登录失败 */
	public static final int LOGIN_FAILL = 0;
	/** 用户名不存在或未激活 */
	public static final int LOGIN_NOUSER = 2;
	/**帖子回复用户名不存在*/
	public static final int REPLY_NOUSER = 3;
	/**后退码*/
	public static final int LOGIN_BACK = 101;

	/**摄像查看码*/
	public static final int CAMERA_LIST = 201;
	/**摄像电话码*/
	public static final int CAMERA_PHONE = 202;
	
	/**注册返回码*/
	public static final int REGISTER_CODE = 301;
	
	/**登录跳转页码*/
	public static  final int LOGIN_GO = 4001;

	/**im退出登录  码*/
	public  static final int LOGIN_OUT = 5001;
	
	

}
