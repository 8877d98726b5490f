/*
 * Holds a list response of buildings: an int code and entries, each with an id and a name.
 * RegisterRoomBean extends this class without adding fields, so room lists reuse the same shape
 * and getters.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：RegisterBuildBean  
 *@ 描述：小区下的楼号
 */
public class RegisterBuildBean {

	public class data {
		// 楼号id
		private String buildingId;
		// 楼号名称
		private String buildingName;

		public String getBuildingId() {
			return buildingId;
		}

		public void setBuildingId(String buildingId) {
			this.buildingId = buildingId;
		}

		public String getBuildingName() {
			return buildingName;
		}

		public void setBuildingName(String buildingName) {
			this.buildingName = buildingName;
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
