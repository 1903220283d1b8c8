/*
 * Named group of ImageItem entries; count starts at 0 and imageList at null.
 */
package com.valvalin.ibar.util;

import java.util.List;

/**
 * 照片集
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
