package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：RegisterRoomBean  
 *@ 描述：楼号下的户室
 */
public class RegisterRoomBean {

	public class data {
		// 户室id
		private String buildingId;
		// 户室名称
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
