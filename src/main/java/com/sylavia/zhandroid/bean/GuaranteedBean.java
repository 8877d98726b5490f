/*
 * Holds a repair-records response: an int code and a list of data entries, one per record, each
 * read and written through plain getters and setters. GuarReadAdapter turns repairType and
 * repairState into labels by using them as array indexes.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：GuaranteedBean  
 *@ 描述：报修记录
 */
public class GuaranteedBean {

	/**
	 * This is a non-static inner class, so creating one directly needs an enclosing GuaranteedBean
	 * instance, as in outer.new data().
	 */
	public class data {
		// 报修id
		private String id;
		// 报修类型 "0" 水，"1" 电，"2" 电梯
		private String repairType;
		// 报修内容
		private String repairContent;
		// 报修电话
		private String contactTelephone;
		// 报修时间
		private String repairTime;
		// 0 未处理，1 处理中，2 已完成
		private int repairState;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Kept as a string even though it carries a number, so readers must parse it; repairState,
		 * by contrast, is an int.
		 */
		public String getRepairType() {
			return repairType;
		}

		public void setRepairType(String repairType) {
			this.repairType = repairType;
		}

		public String getRepairContent() {
			return repairContent;
		}

		public void setRepairContent(String repairContent) {
			this.repairContent = repairContent;
		}

		public String getContactTelephone() {
			return contactTelephone;
		}

		public void setContactTelephone(String contactTelephone) {
			this.contactTelephone = contactTelephone;
		}

		public String getRepairTime() {
			return repairTime;
		}

		public void setRepairTime(String repairTime) {
			this.repairTime = repairTime;
		}

		public int getRepairState() {
			return repairState;
		}

		public void setRepairState(int repairState) {
			this.repairState = repairState;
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
