/*
 * Holds a user-profile response: an int code and a single data object, not a list. That object
 * carries the user's names, phone, avatar address and password as strings, all behind plain
 * getters and setters.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：InformationBean  
 *@ 描述：用户基本资料
 */
public class InformationBean {

	public class data {
		// 昵称
		private String userName;
		// 真实姓名
		private String realName;
		// 电话
		private String userTelephone;
		// 头像地址
		private String headPortrait;
		// 密码(DES加密)
		private String userPassword;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getUserTelephone() {
			return userTelephone;
		}

		public void setUserTelephone(String userTelephone) {
			this.userTelephone = userTelephone;
		}

		public String getHeadPortrait() {
			return headPortrait;
		}

		public void setHeadPortrait(String headPortrait) {
			this.headPortrait = headPortrait;
		}

		public String getUserPassword() {
			return userPassword;
		}

		public void setUserPassword(String userPassword) {
			this.userPassword = userPassword;
		}
	}

	private int code;
	/**
	 * A single profile object, which stays null until setData is called.
	 */
	private data data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public data getData() {
		return data;
	}

	public void setData(data data) {
		this.data = data;
	}
}
