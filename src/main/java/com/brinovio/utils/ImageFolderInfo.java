/*
 * Serializable record of an image folder: its name, path, image count and the file paths of its
 * images.
 */
package com.brinovio.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolderInfo implements Serializable {

	private static final long serialVersionUID = 6645873496414509455L;
	
	public String fileName;// 文件夹名
	public String path;
	public int pisNum = 0;// 图片数量
	public ArrayList<String> filePathes = new ArrayList<String>();
}
