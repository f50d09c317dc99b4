package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.fragment.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class, ShadowSdkSandboxActivityAuthority.class})
public class CarListDefaultDaiBaoTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void scratch() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Intent main = Backend.login(Backend.USER, Backend.PASSWORD, false);
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();
		MainTabActivity.mTabHost.setCurrentTab(1);
		Backend.idle(200);
		View inner = tabs.getSupportFragmentManager().getFragments().get(1).getView().findViewById(android.R.id.tabhost);
		TabHost host = (TabHost) inner;
		System.out.println("HOSTED view " + host.getCurrentView() + " tab " + host.getCurrentTab() + " content " + host.getTabContentView().getChildCount());
		try {
			android.support.v4.app.Fragment f = tabs.getSupportFragmentManager().getFragments().get(1);
			java.lang.reflect.Field fl = f.getClass().getDeclaredField("localActivityManager");
			fl.setAccessible(true);
			android.app.LocalActivityManager lam = (android.app.LocalActivityManager) fl.get(f);
			java.lang.reflect.Field th = f.getClass().getDeclaredField("tabHost");
			th.setAccessible(true);
			TabHost h2 = (TabHost) th.get(f);
			System.out.println("HOSTED same " + (h2 == host) + " count " + h2.getTabWidget().getTabCount() + " cur " + h2.getCurrentView() + " w " + h2.getTabWidget().getChildCount());
			try { View again = f.onCreateView(android.view.LayoutInflater.from(tabs), null, null);
			System.out.println("HOSTED again " + ((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount()); } catch (Throwable e) { e.printStackTrace(System.out); }
			System.out.println("HOSTED frag " + f + " lam " + lam + " cur " + lam.getCurrentActivity() + " tabs " + host.getTabWidget().getTabCount());
			android.view.Window w = lam.startActivity("probe", new Intent(tabs, CarListDefaultDaiBao.class));
			System.out.println("HOSTED probe " + w + " " + lam.getCurrentActivity());
		} catch (Throwable e) { e.printStackTrace(System.out); }
		Activity list = (Activity) host.getCurrentView().getContext();
		System.out.println("HOSTED " + list);
		Backend.waitUntil(() -> ((ListView) list.findViewById(R.id.ObjectListView)).getAdapter() != null);
		ListView lv = (ListView) list.findViewById(R.id.ObjectListView);
		System.out.println("ROWS " + lv.getAdapter().getCount() + " " + ((TextView) list.findViewById(R.id.Page)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
	}
}
