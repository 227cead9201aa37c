/*
 * Holds shared constants: a preference key for temporary images, an application name string, and
 * the cap of 8 selectable images.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.utils;

public class CustomConstants {
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String APPLICATION_NAME = "myApp";

    /**
     * 最多可选的图片
     */
    public static final int MAX_IMAGE_SIZE = 8;
}
