package com.prilalio.chedaibao.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.ui.ShadowRealTabHost;
import com.prilalio.chedaibao.baidu.ui.ShadowSdkSandboxActivityAuthority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (not a test), with the backend stand-in on a free loopback port: the Application and the launcher activity from the manifest under
 * Robolectric, runs the main looper, follows each activity started, and for each screen prints its class and
 * visible texts and saves a PNG under target/screens/. The real TabHost runs, so tab bars and tab contents show as on a phone.
 * Run: mvn -B test-compile surefire:test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRealTabHost.class, ShadowRealTabHost.RealTabSpec.class, ShadowSdkSandboxActivityAuthority.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		BackendServer server = new BackendServer(0);
		server.start();
		Network.setServer(server.root());
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int n = 1; intent != null && n <= 10; n++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			Intent next = null;
			for (int i = 0; i < 50 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					Thread.sleep(20);
				}
			}
			View root = activity.getWindow().getDecorView();
			StringBuilder texts = new StringBuilder();
			collectTexts(root, texts);
			System.out.println("screen " + n + ": " + cls.getName() + texts);
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + cls.getSimpleName() + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			intent = next;
		}
		server.stop();
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
