package com.garletec.xiaobaicaiproject;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
