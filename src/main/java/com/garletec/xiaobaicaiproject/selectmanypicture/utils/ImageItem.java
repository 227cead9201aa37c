/*
 * Serializable record for one image: its id, thumbnail and source paths, and a selected flag.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.utils;

import java.io.Serializable;

public class ImageItem implements Serializable {
	/**
	 * Fixed serialization id, so stored or passed instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
