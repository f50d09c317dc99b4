/*
 * Callback contract returning a string derived from input-box text.
 */
package com.prilalio.chedaibao.baidu.fragment;

public interface MyTextWatcherListenerInter {
	public String getSoftInputStr(String str);//从此输出输入框入参

}
