/*
 * Lets an implementer report whether pulling down or pulling up is currently allowed.
 */
package com.garletec.xiaobaicaiproject.utis;

public interface Pullable {
    /**
     * 判断是否可以下拉，如果返回true，则可以下拉，如果返回false，则不可以下拉
     * */
    boolean canPullDown();

    /**
     * 判断是否可以上拉,如果返回为true则可以上拉，如果返回false,则不可上拉.
     * */
    boolean canPullUp();
}
