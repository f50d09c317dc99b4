package com.prilalio.chedaibao.baidu.ui;

import android.os.Looper;
import android.widget.EditText;

import com.prilalio.chedaibao.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnLoginActivityTest {

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		OnLoginActivity activity = Robolectric.buildActivity(OnLoginActivity.class).setup().get();
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_account)).setText("demo");
		activity.findViewById(R.id.btn_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
