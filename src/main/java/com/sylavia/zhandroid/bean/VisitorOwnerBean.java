/*
 * Response holding an int status code and a list of users (id and real name) in a room, which a
 * visitor picks an owner from. The inner record type and the list field are both named data.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：VisitorOwnerBean  
 *@ 描述：房间里的用户(访客选择业主)
 */
public class VisitorOwnerBean {

	public class data {
		// 用户id
		private String userId;
		// 真实姓名
		private String realName;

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
	}

	private int code;
	/**
	 * One record per user. The list is null when the JSON has no data field.
	 */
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
