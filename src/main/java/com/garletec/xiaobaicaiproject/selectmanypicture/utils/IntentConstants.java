/*
 * Defines the Intent extra keys for an addable-image count, an image list, a bucket name and a
 * current image position.
 */
package com.garletec.xiaobaicaiproject.selectmanypicture.utils;

/**
 * 用于定义Intent之间传递数据的标志
 */
public class IntentConstants {

    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
}
