/*
 * Models a response holding a code string and a list of family-member entries, each entry carrying
 * owner, name, ID card, phone, image and house fields. The outer class only stores the code and
 * the list; entries are plain getter and setter holders with no validation.
 */
package com.sylavia.zhandroid.bean;

import java.util.List;

/**
 *@ 类名：MyFamilyRecoBean  
 *@ 描述：和我一起住的人(推荐家人)
 */
public class MyFamilyRecoBean {

	/**
	 * data is a non-static inner class, so creating one directly needs an enclosing instance, as
	 * in outer.new data(); the field named data below shares this name and holds a List of it.
	 */
	public class data {
		private String id;
		// 业主id
		private String ownerId;
		// 联系人姓名
		private String relationName;
		//被邀请人的身份证id
		private String relationIdcard;
		// 联系人电话
		private String relationTypePhone;
		// 图片id
		private String imageId;

		private String houseId;

		private String isDelete;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getRelationName() {
			return relationName;
		}

		public void setRelationName(String relationName) {
			this.relationName = relationName;
		}

		public String getRelationIdcard() {
			return relationIdcard;
		}

		public void setRelationIdcard(String relationIdcard) {
			this.relationIdcard = relationIdcard;
		}

		public String getRelationTypePhone() {
			return relationTypePhone;
		}

		public void setRelationTypePhone(String relationTypePhone) {
			this.relationTypePhone = relationTypePhone;
		}

		public String getImageId() {
			return imageId;
		}

		public void setImageId(String imageId) {
			this.imageId = imageId;
		}

		public String getHouseId() {
			return houseId;
		}

		public void setHouseId(String houseId) {
			this.houseId = houseId;
		}

		public String getIsDelete() {
			return isDelete;
		}

		public void setIsDelete(String isDelete) {
			this.isDelete = isDelete;
		}

	}

	private String code;
	/**
	 * Stays null until setData is called, so getData can return null rather than an empty list.
	 */
	private List<data> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<data> getData() {
		return data;
	}

	public void setData(List<data> data) {
		this.data = data;
	}

}
