/*
 * A Robolectric test that both tip icons on the install form open ViolationTipActivity. Tapping
 * the image in the first case, or the root content view in the second, must finish it.
 */
package com.prilalio.chedaibao.baidu.daibao;

import android.content.Intent;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanInputIMaintainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViolationTipActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void installFormsTipIconsOpenTheTipWhichAnyTapCloses() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		ScanInputIMaintainActivity input = Robolectric.buildActivity(ScanInputIMaintainActivity.class).setup().get();
		input.findViewById(R.id.carBrandImageViewTip).performClick();
		Intent tip = shadowOf(input).getNextStartedActivity();
		assertEquals(ViolationTipActivity.class.getName(), tip.getComponent().getClassName());
		ViolationTipActivity image = Robolectric.buildActivity(ViolationTipActivity.class, tip).setup().get();
		image.findViewById(R.id.violation_tip_img).performClick();
		// isFinishing turning true shows the tap called finish().
		assertTrue(image.isFinishing());

		input.findViewById(R.id.carBrandImageViewTip2).performClick();
		// The first icon's intent was already taken off the queue, so this returns the second
		// icon's; Robolectric does not start activities itself, so the tip screen is built from
		// that intent here.
		ViolationTipActivity page = Robolectric.buildActivity(ViolationTipActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
		((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(page.isFinishing());
	}
}
