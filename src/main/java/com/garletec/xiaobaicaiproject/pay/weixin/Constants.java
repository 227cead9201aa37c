/*
 * Declares an empty public class with no fields or methods.
 */
package com.garletec.xiaobaicaiproject.pay.weixin;

public class Constants {
}
