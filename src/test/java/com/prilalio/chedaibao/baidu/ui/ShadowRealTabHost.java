package com.prilalio.chedaibao.baidu.ui;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host shadow: replaces Robolectric's ShadowTabHost (which only records tab specs) so the real TabHost
 * runs, builds the tab indicators and starts the tab activities through LocalActivityManager. Register both
 * classes: {@code @Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class})}.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
