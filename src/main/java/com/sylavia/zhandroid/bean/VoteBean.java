/*
 * Vote list response: an int code plus a list of votes. Each vote carries a title, a type, a start
 * and end time, notes, an image address and its options. The nested types are static, so they can
 * be created without a VoteBean instance. This also lets VoteOptionBean.data extend the vote entry
 * type directly.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：VoteBean  
 *@ 描述：投票列表
 */
public class VoteBean {

	/**
	 * One vote. It is static and non-final because VoteOptionBean.data subclasses it to reuse
	 * these fields for a single-vote response.
	 */
	public static class data {
		// 投票id
		private String voteId;
		// 标题
		private String voteTitle;
		// "0" 单选，其余多选
		private String voteType;
		// 开始时间 yyyy-MM-dd HH:mm:ss
		private String voteStart;
		// 结束时间
		private String voteEnd;
		// 说明
		private String voteNotes;
		// 图片地址
		private String imageURL;
		// 选项
		private List<VoteOption> voteOption;

		public String getVoteId() {
			return voteId;
		}

		public void setVoteId(String voteId) {
			this.voteId = voteId;
		}

		public String getVoteTitle() {
			return voteTitle;
		}

		public void setVoteTitle(String voteTitle) {
			this.voteTitle = voteTitle;
		}

		public String getVoteType() {
			return voteType;
		}

		public void setVoteType(String voteType) {
			this.voteType = voteType;
		}

		public String getVoteStart() {
			return voteStart;
		}

		public void setVoteStart(String voteStart) {
			this.voteStart = voteStart;
		}

		public String getVoteEnd() {
			return voteEnd;
		}

		public void setVoteEnd(String voteEnd) {
			this.voteEnd = voteEnd;
		}

		public String getVoteNotes() {
			return voteNotes;
		}

		public void setVoteNotes(String voteNotes) {
			this.voteNotes = voteNotes;
		}

		public String getImageURL() {
			return imageURL;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}

		public List<VoteOption> getVoteOption() {
			return voteOption;
		}

		public void setVoteOption(List<VoteOption> voteOption) {
			this.voteOption = voteOption;
		}
	}

	/**
	 * One choice in a vote. Its optionId is the identifier of the chosen option.
	 */
	public static class VoteOption {
		// 选项id
		private String optionId;
		// 选项内容
		private String optionContent;

		public String getOptionId() {
			return optionId;
		}

		public void setOptionId(String optionId) {
			this.optionId = optionId;
		}

		public String getOptionContent() {
			return optionContent;
		}

		public void setOptionContent(String optionContent) {
			this.optionContent = optionContent;
		}
	}

	private int code;
	/**
	 * List of votes. It is null when the response has no data field.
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
