package com.mivaro.util;

/**
 * 签名用的盐不随应用发布（资源 statisticsalt.txt 不存在），这里不解出任何盐：签名用空盐
 */
public class SaltDecoder {
	public static String decode(String encoded) {
		return "";
	}
}
