package com.garletec.xiaobaicaiproject.entity;

public class AppInfo {
}
