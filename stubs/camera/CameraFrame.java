// Stand-in for the phone's camera (a device): hands the scanner its frame, a picture named by a setting.
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraFrame {

	/** The setting: the path of the picture the camera "sees" (system property). */
	public static final String FRAME_PROPERTY = "chedaibao.camera.frame";

	/** The current frame, or null when no picture is set or it can't be read. */
	public static Bitmap current() {
		String path = System.getProperty(FRAME_PROPERTY);
		if (path == null) {
			return null;
		}
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
