/*
 * Follows the courier password reset. The test requests a code for a phone, reads that code from
 * the server's store, types it on PeisongForgetPassActivity, and sets a new password on
 * PeisongSavePassActivity. reset carries the typed code to the save screen through the intent the
 * forget screen starts, so the server judges the code only when the new password is sent.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongForgetPassActivity;
import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongSavePassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeisongForgetPassTest extends CourierTestBase {

	/** the reset screen opened from `forget` with the code typed there, sending new888 */
	private PeisongSavePassActivity reset(PeisongForgetPassActivity forget, String code) {
		((EditText) forget.findViewById(R.id.peisong_login_username)).setText(code);
		forget.findViewById(R.id.peisong_next_pass_text).performClick();
		// The forget screen opens the save screen whatever code was typed. Its intent is replayed
		// here to build that screen.
		Intent save = shadowOf(forget).getNextStartedActivity();
		assertEquals(PeisongSavePassActivity.class.getName(), save.getComponent().getClassName());
		PeisongSavePassActivity s = Robolectric.buildActivity(PeisongSavePassActivity.class, save).setup().get();
		((EditText) s.findViewById(R.id.update_pwd_edittext1)).setText("new888");
		((EditText) s.findViewById(R.id.update_pwd_edittext2)).setText("new888");
		s.findViewById(R.id.update_pass).performClick();
		return s;
	}

	@Test
	public void aCodeTextedToThePhoneSetsTheNewPasswordAWrongOneIsRefused() {
		PeisongForgetPassActivity a = Robolectric.buildActivity(PeisongForgetPassActivity.class).setup().get();
		View get = a.findViewById(R.id.get_peisong_pass);
		get.performClick();
		// With the phone field empty nothing is sent, and a toast asks for the number.
		assertEquals("请输入配送员手机号", toast());
		((EditText) a.findViewById(R.id.edit_peisong_num)).setText("13900000001");
		get.performClick();
		waitFor(() -> rule.server().lastParams("send_code") != null);
		// The server keeps each sent code under its phone number, so the test reads the code
		// straight from the store.
		String code = rule.server().store().getJSONObject("codes").getString("13900000001");
		// The get-code button is disabled once a code has been sent.
		assertFalse(get.isEnabled());

		// Prefixing x gives a code that cannot match, so the password keeps its seeded value.
		PeisongSavePassActivity wrong = reset(a, "x" + code);
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(started(wrong));
		assertEquals("123456", courier().getString("password"));

		// The correct code changes the stored password and opens the login screen from the save
		// screen.
		PeisongSavePassActivity s = reset(a, code);
		waitFor(() -> started(s) != null);
		assertEquals(PeisongLoginActivity.class.getName(), started(s));
		assertEquals("new888", courier().getString("password"));
	}
}
