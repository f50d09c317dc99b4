/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilalio.chedaibao.baidu.util;

public class PareseJsonResponseUtil {

}
