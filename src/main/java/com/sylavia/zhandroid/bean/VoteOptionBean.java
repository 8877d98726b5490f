/*
 * Response returned when the user has already voted. Its data is a single vote object, not a list,
 * and reuses every field of a VoteBean entry through the empty subclass, so the same field names
 * parse the same way.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：VoteOptionBean  
 *@ 描述：已投票时返回的投票
 */
public class VoteOptionBean {

	// 字段和投票列表的一项相同
	public static class data extends VoteBean.data {
	}

	private int code;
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
