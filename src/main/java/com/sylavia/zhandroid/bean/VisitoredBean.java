/*
 * Response for visitor records: an int code plus a list of visits, each with the visitor's contact
 * details, a time window, a reason, an avatar address and a handling state.
 * VisitorUntreatedFragment shows only records whose visitorState is 0. It then submits a record's
 * id together with state "1" or "2".
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：VisitoredBean  
 *@ 描述：访客记录
 */
public class VisitoredBean {

	/**
	 * One visit record. The record's id is the value VisitorUntreatedFragment sends when a visit
	 * is agreed or refused.
	 */
	public class data {
		// 访客记录id
		private String id;
		// 访客姓名
		private String visitorName;
		// 访客电话
		private String visitorTelephone;
		// 来访起始时间
		private String visitorStartTime;
		// 来访结束时间
		private String visitorEndTime;
		// 0 未处理，1 同意，2 拒绝
		private int visitorState;
		// 来访事由
		private String visitorContent;
		// 头像地址
		private String imageURL;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getVisitorName() {
			return visitorName;
		}

		public void setVisitorName(String visitorName) {
			this.visitorName = visitorName;
		}

		public String getVisitorTelephone() {
			return visitorTelephone;
		}

		public void setVisitorTelephone(String visitorTelephone) {
			this.visitorTelephone = visitorTelephone;
		}

		public String getVisitorStartTime() {
			return visitorStartTime;
		}

		public void setVisitorStartTime(String visitorStartTime) {
			this.visitorStartTime = visitorStartTime;
		}

		public String getVisitorEndTime() {
			return visitorEndTime;
		}

		public void setVisitorEndTime(String visitorEndTime) {
			this.visitorEndTime = visitorEndTime;
		}

		public int getVisitorState() {
			return visitorState;
		}

		public void setVisitorState(int visitorState) {
			this.visitorState = visitorState;
		}

		public String getVisitorContent() {
			return visitorContent;
		}

		public void setVisitorContent(String visitorContent) {
			this.visitorContent = visitorContent;
		}

		public String getImageURL() {
			return imageURL;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
	}

	/**
	 * Status code from the server. The handling response in VisitorUntreatedFragment treats 1 as
	 * success, but this class does not check it.
	 */
	private int code;
	/**
	 * Null when the JSON has no data field. VisitorUntreatedFragment reads its list of records
	 * through the inherited dataList and treats null as empty.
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
