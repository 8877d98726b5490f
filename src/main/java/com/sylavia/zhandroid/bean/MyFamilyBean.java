/*
 * Holds a family-review response: an int code and a list of users registered under an owner. Each
 * entry has ids, names, phone, ID card, user type, avatar and an int review state.
 * MyfamilyUntreatAdapter shows each entry's real name and phone, and finds the entry acted on by
 * its row position.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：MyFamilyBean  
 *@ 描述：业主名下注册的用户(家属审核)
 */
public class MyFamilyBean {

	public class data {
		// 用户id
		private String userId;
		// 真实姓名
		private String realName;
		// 电话
		private String userTelephone;
		// 身份证
		private String idCard;
		// 用户类型
		private String userType;
		// 头像地址
		private String headPortrait;
		// 0 待审核，1 通过，2 拒绝
		private int reviewState;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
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

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public String getUserType() {
			return userType;
		}

		public void setUserType(String userType) {
			this.userType = userType;
		}

		public String getHeadPortrait() {
			return headPortrait;
		}

		public void setHeadPortrait(String headPortrait) {
			this.headPortrait = headPortrait;
		}

		/**
		 * An int code, unlike userType, which the response carries as a string.
		 */
		public int getReviewState() {
			return reviewState;
		}

		public void setReviewState(int reviewState) {
			this.reviewState = reviewState;
		}
	}

	private int code;
	private List<data> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<data> getData() {
		return data;
	}

	public void setData(List<data> data) {
		this.data = data;
	}
}
