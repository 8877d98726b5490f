/*
 * Holds one image folder's path, thumbnail path, name and picture count, plus position and id
 * fields; it is Serializable with a fixed serialVersionUID so stored instances stay readable.
 */
package com.sylavia.zhandroid.bean;

import java.io.Serializable;

/**
 *@ 类名：ImageFolderBean
 */
public class ImageFolderBean implements Serializable {

	private static final long serialVersionUID = 6645873496414509455L;
	/**
     * 图片的文件夹路径
     */
    public String path;

    /**
     * 缩略图路径
     */
    public String thumbnailsPath;

    /**
     * 图片的文件夹名称
     */
    public String fileName;
    /**
     * 此文件夹下的图片个数
     */
    public int pisNum = 0;
    public int selectPosition;
    public int _id;
    
    public  int position;
}
