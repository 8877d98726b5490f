/*
 * Holds the owner of a room as a response: an int code and a single data object with the owner's
 * id, name and ID card number, all strings with plain getters and setters.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：OwnerBean  
 *@ 描述：房间对应的业主信息
 */
public class OwnerBean {

	public class data {
		// 业主id
		private String ownerId;
		// 业主姓名
		private String ownerName;
		// 业主身份证
		private String ownerIdcard;

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getOwnerName() {
			return ownerName;
		}

		public void setOwnerName(String ownerName) {
			this.ownerName = ownerName;
		}

		public String getOwnerIdcard() {
			return ownerIdcard;
		}

		public void setOwnerIdcard(String ownerIdcard) {
			this.ownerIdcard = ownerIdcard;
		}
	}

	private int code;
	/**
	 * A single object, which stays null until setData is called.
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
