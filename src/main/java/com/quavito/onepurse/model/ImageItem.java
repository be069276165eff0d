package com.quavito.onepurse.model;

import java.io.Serializable;

/**
 * 图片对象(单个)
 */
public class ImageItem implements Serializable {
	/**
	 * Serializable lets an ImageItem travel in an Intent or Bundle, so the type of every field
	 * added here must also be serializable.
	 */
	public String imageId; // 图片Id（相册） ；作为一个标记；uri
	public String url; // 图片地址(访问网络路径)
	public String thumbnailPath; // 缩略图本地路径
	public String sourcePath; // 原图本地位置
	public boolean isSelected = false; // 是否被选中
	public int type = 0; // 该图片来自那里[0:从相册选取 1:相机]
	/**
	 * -1 means the item has no database row yet; any id from the database is expected to be other
	 * than -1.
	 */
	public int dbImgId = -1; // (图片id)数据库id,默认-1
	public Bean paramsBean; // 存放相册选中数据
	public int vPosition; // 点击事件（GridView中的位置）
	public int status = 0;// 该照片是测试照片 0否 1是
}
