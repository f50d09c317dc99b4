/*
 * Feeds the QR scanner a drawn picture and checks what it returns. scan renders a ZXing BitMatrix
 * into a 240x240 black-and-white PNG in a temporary file, puts that file's path in the
 * CameraFrame.FRAME_PROPERTY system property, and only then builds CaptureActivity. The @After
 * method clears the property so no frame carries into the next test. A frame holding a code must
 * leave RESULT_OK with the code under "result", while a blank frame must leave the screen open.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import camera.CameraFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's native graphics mode backs Bitmap and Canvas with real pixel data instead of empty
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	@After
	public void noFrame() {
		System.clearProperty(CameraFrame.FRAME_PROPERTY);
	}

	/** Puts a picture of the code (or a blank one for null) before the camera stand-in and opens the scanner. */
	private CaptureActivity scan(String code) throws Exception {
		// For null, new BitMatrix(240) is a 240-square matrix with every bit clear, which gives an
		// all-white picture with nothing to decode.
		BitMatrix matrix = code == null ? new BitMatrix(240) : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Set bits become black and clear bits white, the dark-on-light form a scanner
				// reads. matrix.get and setRGB both take x before y, so the picture is not
				// transposed.
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File frame = File.createTempFile("frame", ".png");
		ImageIO.write(image, "png", frame);
		System.setProperty(CameraFrame.FRAME_PROPERTY, frame.getPath());
		Intent intent = new Intent().putExtra("mscanView", true).putExtra("mInputImei", "");
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	@Test
	public void codeInTheCameraFrameIsReturned() throws Exception {
		ShadowActivity capture = shadowOf(scan("861234567890005"));
		assertEquals(Activity.RESULT_OK, capture.getResultCode());
		assertEquals("861234567890005", capture.getResultIntent().getStringExtra("result"));
	}

	@Test
	public void frameWithoutACodeKeepsScanning() throws Exception {
		// With nothing to decode, the scanner must stay open rather than close with an empty
		// result.
		assertFalse(scan(null).isFinishing());
	}
}
