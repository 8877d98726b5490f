/*
 * Holds an announcements response: an int code plus a list of notices, each with a title, a time
 * and content as strings. HeadLineAdapter shows only the title and time of each.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：HeadLineBean  
 *@ 描述：小区公告(头条)
 */
public class HeadLineBean {

	/**
	 * This is a non-static inner class, so every instance belongs to an enclosing HeadLineBean.
	 */
	public class data {
		// 标题
		private String noticeTitle;
		// 时间
		private String noticeTime;
		// 内容
		private String noticeContent;

		public String getNoticeTitle() {
			return noticeTitle;
		}

		public void setNoticeTitle(String noticeTitle) {
			this.noticeTitle = noticeTitle;
		}

		public String getNoticeTime() {
			return noticeTime;
		}

		public void setNoticeTime(String noticeTime) {
			this.noticeTime = noticeTime;
		}

		public String getNoticeContent() {
			return noticeContent;
		}

		public void setNoticeContent(String noticeContent) {
			this.noticeContent = noticeContent;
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
