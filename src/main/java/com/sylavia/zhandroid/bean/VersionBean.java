/*
 * Holds a new-version response: an int code and one data object with the version number, the APK
 * download address and the update notes.
 */
package com.sylavia.zhandroid.bean;

/**
 *@ 类名：VersionBean  
 *@ 描述：新版本信息
 */
public class VersionBean {

	public class data {
		// 版本号
		private int newVersion;
		// apk下载地址
		private String apkUrl;
		// 更新说明
		private String updateDescription;

		/**
		 * The version is an int, so it can be compared numerically with another version number.
		 */
		public int getNewVersion() {
			return newVersion;
		}

		public void setNewVersion(int newVersion) {
			this.newVersion = newVersion;
		}

		public String getApkUrl() {
			return apkUrl;
		}

		public void setApkUrl(String apkUrl) {
			this.apkUrl = apkUrl;
		}

		public String getUpdateDescription() {
			return updateDescription;
		}

		public void setUpdateDescription(String updateDescription) {
			this.updateDescription = updateDescription;
		}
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
