/*
 * Holds the community-list response: an int code and entries, each with an id and a name.
 * CommunityAdapter shows only communityName; the id stays with the entry and can be read through
 * the entry at the same position.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：RegisterCommunityBean  
 *@ 描述：小区列表
 */
public class RegisterCommunityBean {

	public class data {
		// 小区id
		private String communityId;
		// 小区名称
		private String communityName;

		public String getCommunityId() {
			return communityId;
		}

		public void setCommunityId(String communityId) {
			this.communityId = communityId;
		}

		public String getCommunityName() {
			return communityName;
		}

		public void setCommunityName(String communityName) {
			this.communityName = communityName;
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
