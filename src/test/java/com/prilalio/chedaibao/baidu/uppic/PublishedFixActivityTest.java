/*
 * Robolectric tests that drive PublishedFixActivity to add pictures, upload them and finish on the
 * map screen. Pictures come from the album screen (ScanPicFixActivity) or from a camera answer
 * whose JPEG the test writes itself. The album is served by a fake MediaStore provider. Tests
 * check the static Bimp.bmp and Bimp.drr lists, which the page, album and preview all use, along
 * with the grid and the backend record. Each test must call open() first, then pickFromAlbum
 * before any camera, upload or preview step.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilalio.chedaibao.baidu.Backend;
import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.VehicleSepBean;
import com.prilalio.chedaibao.baidu.daibao.scan.ScanMapRefleshActivity;
import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.util.MGProgressDialog;
import com.prilalio.chedaibao.baidu.util.ObjectList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishedFixActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File albumPicture;

	/** The device's album: one picture in the folder 相机. */
	@Before
	public void album() throws IOException {
		// Each test gets a fresh JPEG in its own temporary folder, and the provider below reports
		// this file's path.
		albumPicture = picture(new File(folder.getRoot(), "IMG_album.jpg"));
		// Registered under MediaStore's authority, so every album query returns this single row
		// whatever selection or order it passes.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// MatrixCursor.addRow throws unless the row's length equals the projection's
				// column count, so the album must ask for exactly three columns, in the order of
				// the row's values.
				MatrixCursor c = new MatrixCursor(projection);
				c.addRow(new Object[]{"1", "相机", albumPicture.getAbsolutePath()});
				return c;
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	/**
	 * Writes a real 40x30 JPEG at quality 90, so code that decodes the file gets a bitmap.
	 */
	private static File picture(File file) throws IOException {
		// Creates the parent folders first, because the camera's output path may point into
		// folders that do not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Opens the page as the install screen does after binding device 1001 to vehicle 501. */
	private static ActivityController<PublishedFixActivity> open() {
		Backend.login(Backend.USER, Backend.PASSWORD, false);
		Bimp.intoFixOrNewLoad = true;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishedFixActivity.class);
		intent.putExtra("final_objectID", "1001");
		intent.putExtra("final_vehicleAddId", "501");
		// setup() runs create, start and resume, so the page is visible when this returns.
		return Robolectric.buildActivity(PublishedFixActivity.class, intent).setup();
	}

	/** Taps the grid's "add" cell and then the popup's button. */
	private static void addPicture(PublishedFixActivity page, int button) {
		GridView grid = (GridView) page.findViewById(R.id.noScrollgridview);
		// The add cell comes after the pictures, so its position equals the picture count. With
		// one picture, it is position 1.
		grid.performItemClick(null, Bimp.bmp.size(), 0);
		// The popup is read from the application's shadow, because the page opens it on the item
		// click above.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
	}

	/** Picks the album's picture through the album screen and returns to the page. */
	private static void pickFromAlbum(ActivityController<PublishedFixActivity> page) {
		addPicture(page.get(), R.id.item_popupwindows_Photo);
		// The album's intent is taken before pausing, and the album activity is then built from it
		// by hand.
		Intent toAlbum = shadowOf(page.get()).getNextStartedActivity();
		// Pause and stop mimic the page being covered by the album, and the restart below undoes
		// them in lifecycle order.
		page.pause().stop();
		ScanPicFixActivity album = Robolectric.buildActivity(ScanPicFixActivity.class, toAlbum).setup().get();
		((ListView) album.findViewById(R.id.pic_bucket_lv)).performItemClick(null, 0, 0);
		GridView images = (GridView) album.findViewById(R.id.pic_image_gv);
		images.getAdapter().getView(0, null, images).performClick();
		album.findViewById(R.id.pic_fix_finish_btn).performClick();
		page.restart().start().resume();
		int count = Bimp.drr.size();
		// The wait ends once Bimp.bmp holds as many entries as Bimp.drr. Tests that count bmp
		// right after this rely on that.
		Backend.waitUntil(() -> Bimp.bmp.size() == count);
	}

	@Test
	public void installPicturesFromAlbumAndCameraAreUploadedWithTheRecord() throws IOException {
		ActivityController<PublishedFixActivity> controller = open();
		PublishedFixActivity page = controller.get();
		pickFromAlbum(controller);
		// the camera is the system's: it writes the picture where the page asked and answers OK
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		addPicture(page, R.id.item_popupwindows_camera);
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		// Started intents are queued in order, and the album intent, which has no action, comes
		// first. If no camera intent follows, the loop ends in a NullPointerException.
		while (camera.getAction() == null) { // the album's start is listed too
			camera = shadowOf(page).getNextStartedActivityForResult().intent;
		}
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The result carries no data intent, so the page must find the picture at the EXTRA_OUTPUT
		// path it chose.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		// Clearing leaves only starts made after the upload for the wait below.
		shadowOf(page).clearNextStartedActivities();
		Backend.waitUntil(() -> Bimp.bmp.size() == 2);
		// Two pictures plus the add cell give 3.
		assertEquals(3, ((GridView) page.findViewById(R.id.noScrollgridview)).getAdapter().getCount());

		((EditText) page.findViewById(R.id.load_location_edit)).setText("安装在副驾驶座下");
		page.findViewById(R.id.btn_upLoad).performClick();
		Intent map = null;
		// Up to four waits. If none sees a start, map stays null and the next line fails.
		for (int i = 0; i < 4 && map == null; i++) {
			map = Backend.waitForStart(page);
		}
		assertEquals(ScanMapRefleshActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("1001", map.getStringExtra("scanObjectID"));
		VehicleSepBean record = (VehicleSepBean) ObjectList.queryObjectInstall("1001", "501").getSerializable("vehicleSepBean");
		assertEquals("安装在副驾驶座下", record.Position);
		// Both pictures, from the album and the camera, must be attached to the record stored for
		// device 1001 and vehicle 501.
		assertEquals(2, record.getImaLists().size());
	}

	@Test
	public void aFailedPictureUploadIsReportedAndSendsNoRecord() {
		ActivityController<PublishedFixActivity> controller = open();
		pickFromAlbum(controller);
		PublishedFixActivity page = controller.get();
		// Clearing here means the null check below only concerns starts that follow the upload
		// tap.
		shadowOf(page).clearNextStartedActivities();
		Network.GETLOADINGBANNER_OPENPAPI = Network.lOCAL_TEST_SERVER_HOST + "gone/"; // the image service does not answer

		((EditText) page.findViewById(R.id.load_location_edit)).setText("安装在副驾驶座下");
		page.findViewById(R.id.btn_upLoad).performClick();
		// A dialog that is not the progress dialog is taken as the page's failure report.
		assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof MGProgressDialog)));
		assertNull(shadowOf(page).getNextStartedActivity());
		// The failed upload must leave the one chosen picture in place.
		assertEquals(1, Bimp.bmp.size());
	}

	@Test
	public void picturesChosenBeforeTheCameraSurviveThePageBeingRecreated() throws IOException {
		ActivityController<PublishedFixActivity> controller = open();
		pickFromAlbum(controller);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		addPicture(controller.get(), R.id.item_popupwindows_camera);
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		while (camera.getAction() == null) { // the album's start is listed too
			camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		}
		// the system recreates the page while the camera is in front
		controller.recreate();
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		Backend.waitUntil(() -> Bimp.bmp.size() == 2);
		// Two entries mean the album picture chosen before recreation is still there next to the
		// camera's.
		assertEquals(2, Bimp.drr.size());
		assertEquals(3, ((GridView) controller.get().findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}

	@Test
	public void aPreviewedPictureCanBeDeleted() {
		ActivityController<PublishedFixActivity> controller = open();
		pickFromAlbum(controller);
		// The same album picture is picked twice, which gives two entries.
		pickFromAlbum(controller);
		assertEquals(2, Bimp.bmp.size());
		((GridView) controller.get().findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		Intent preview = shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
		photo.findViewById(R.id.photo_delete_btn).performClick();
		controller.restart().start().resume();
		Backend.idle(300);
		assertEquals(1, Bimp.bmp.size());
		assertEquals(1, Bimp.drr.size());
		// One picture plus the add cell give 2.
		assertEquals(2, ((GridView) controller.get().findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}
}
