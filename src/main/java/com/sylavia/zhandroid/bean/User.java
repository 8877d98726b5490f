/*
 * Holds a login response: a code and one data object. That object has the ids that tie the user to
 * a house, an owner and a community, plus the user type, names and phone. Unlike the other
 * response beans, code is a String here, so checks against it compare strings with equals rather
 * than numbers.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：User  
 *@ 描述：登录返回的用户信息
 */
public class User {

	/**
	 * Every field is a string, including the ids and the user type, so they are compared as text.
	 */
	public class data {
		// 用户id(手机号)
		private String userId;
		// 房屋id
		private String houseId;
		// 业主id
		private String ownerId;
		// 小区id
		private String communityId;
		// 用户类型 "1" 业主
		private String userType;
		// 昵称
		private String userName;
		// 真实姓名
		private String realName;
		// 电话
		private String userTelephone;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getHouseId() {
			return houseId;
		}

		public void setHouseId(String houseId) {
			this.houseId = houseId;
		}

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getCommunityId() {
			return communityId;
		}

		public void setCommunityId(String communityId) {
			this.communityId = communityId;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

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
	}

	private String code;
	private data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public data getData() {
		return data;
	}

	public void setData(data data) {
		this.data = data;
	}
}
