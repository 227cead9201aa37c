/*
 * Declares an empty class with no fields or methods.
 */
package com.garletec.xiaobaicaiproject.service;

public class FileService {
}
