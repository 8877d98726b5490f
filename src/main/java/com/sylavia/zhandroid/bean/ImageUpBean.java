/*
 * Carries the fields returned by the image upload request, all as plain strings, with one getter
 * and one setter per field and no checks or conversion anywhere.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：ImageUpBean  
 *@ 描述：图片上传接口返回的数据
 */
public class ImageUpBean {
	private String id;
	private String imageId;
	/**
	 * Size and save time arrive as strings; any numeric or date handling is left to the caller.
	 */
	private String imageSize;
	private String saveTime;
	private String saveAddress;
	private String imageClass;
	private String imageType;
	/**
	 * isDelete is a string, not a boolean, and nothing in this class interprets its value.
	 */
	private String isDelete;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getImageSize() {
		return imageSize;
	}
	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}
	public String getSaveTime() {
		return saveTime;
	}
	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	public String getSaveAddress() {
		return saveAddress;
	}
	public void setSaveAddress(String saveAddress) {
		this.saveAddress = saveAddress;
	}
	public String getImageClass() {
		return imageClass;
	}
	public void setImageClass(String imageClass) {
		this.imageClass = imageClass;
	}
	public String getImageType() {
		return imageType;
	}
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	

}
