/*
 * Empty placeholder fragment for the middle shortcut tab; it has no content.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.support.v4.app.Fragment;

/**
 * 中间“快捷”标签的占位页：标签按钮本身弹出快捷菜单，不切换到此页，所以没有内容
 */
public class FragmentPageFast extends Fragment {

	public FragmentPageFast() {
	}
}
