/*
 * Holds one album: its name, image count, selection flag and image list.
 */
package com.quavito.onepurse.model;

import java.util.List;

/**
 * 相册
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
