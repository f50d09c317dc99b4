/*
 * Follows one picture from upload to full-size view. The test uploads a solid red 40×30 bitmap
 * through ObjectList and attaches its URL to object 1001's install record on vehicle 501. It then
 * stores those two ids in the preferences the removal pictures screen reads. That screen's grid
 * must list one picture, and tapping it starts ScanShowPic. The test builds ScanShowPic from the
 * same intent and checks its title, the loaded image and that the back button finishes it.
 */
package com.prilalio.chedaibao.baidu.daibao.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.daibao.ImageUtils;
import com.prilalio.chedaibao.baidu.util.ObjectList;
import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanShowPicTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void removalPagesInstallPictureOpensFullSize() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		// 1001's install record on vehicle 501 carries one uploaded red picture
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// The imageUrl from the upload reply is the only link between the uploaded bitmap and the
		// record saved on the next line.
		String url = ObjectList.UpObjectPiciToOpenApi("100", ImageUtils.img2Base64ToFixWH(RuntimeEnvironment.getApplication(), red)).getString("imageUrl");
		ObjectList.UpObjectPiciByImageUrl("1001", "100", "501", "安装在仪表台下", "", "", "", "1", Collections.singletonList(url));
		// the device the removal screens found
		PreferenceUtil.commitString("chai_vehicleBeanID", "501");
		PreferenceUtil.commitString("scan_objectID_chai", "1001");

		ScanInputPwdForSepToPic removal = Robolectric.buildActivity(ScanInputPwdForSepToPic.class).setup().get();
		GridView grid = (GridView) removal.findViewById(R.id.noScrollgridview);
		// Waits for exactly one grid entry, the picture attached above.
		assertTrue(Backend.waitUntil(() -> grid.getAdapter().getCount() == 1));
		grid.performItemClick(null, 0, 0);
		// The removal screen is not run further; only the intent its click produced is carried
		// into the picture page.
		Intent show = shadowOf(removal).getNextStartedActivity();

		ScanShowPic pic = Robolectric.buildActivity(ScanShowPic.class, show).setup().get();
		assertEquals("查看图片", ((TextView) pic.findViewById(R.id.ab_title)).getText().toString());
		ImageView image = (ImageView) pic.findViewById(R.id.item_showi_image);
		// A width of 40 matches the uploaded bitmap, so a placeholder or a scaled copy does not
		// satisfy the wait.
		assertTrue(Backend.waitUntil(() -> shown(image) != null && shown(image).getWidth() == 40));
		// Pixel (20, 15) is the centre of the 40×30 image, read to confirm the colour survived the
		// upload and download.
		assertEquals(Color.RED, shown(image).getPixel(20, 15));
		pic.findViewById(R.id.menu_btn_left_btn).performClick();
		assertTrue(pic.isFinishing());
	}

	/**
	 * Returns the bitmap behind the ImageView, or null while it shows nothing or a drawable that
	 * is not a BitmapDrawable, so the wait above can call it before loading finishes.
	 */
	private static Bitmap shown(ImageView image) {
		Drawable d = image.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}
}
