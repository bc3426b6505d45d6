package com.alrelia.rsnews.util;

/** 字符串判空*/
public class IsEmptyOrNull {

	public static boolean isNullOrEmpty(String str) {
		// A string of only spaces counts as not empty.
		return str == null || str.length() == 0;
	}
}
