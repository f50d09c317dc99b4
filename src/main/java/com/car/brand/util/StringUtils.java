package com.car.brand.util;

/**
 * 车型库使用的字符串工具，同应用的 StringUtils
 */
public class StringUtils extends com.prilalio.chedaibao.baidu.util.StringUtils {
}
