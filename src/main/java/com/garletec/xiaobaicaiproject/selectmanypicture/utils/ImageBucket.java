/*
 * Plain data holder grouping ImageItem entries under a bucket name, with a count and a selected
 * flag.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public boolean selected = false;
	public String bucketName;
	public List<ImageItem> imageList;
}
