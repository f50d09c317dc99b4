/*
 * Wraps ObjectList.MD5Encode and returns its result unchanged.
 */
package com.prilalio.chedaibao.baidu.util;

/**
 * 加密工具类
 */
public class CyptoUtils {

	/** MD5 摘要，返回大写十六进制字符串 */
	public static String MD5Encode(String str) {
		return ObjectList.MD5Encode(str);
	}
}
