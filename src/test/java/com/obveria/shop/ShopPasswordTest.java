/*
 * Tests the shop's change-password and forgotten-password screens on Robolectric against the
 * StubServer that ShopTestBase's rule starts for each test. Each step is judged by the latest
 * toast, the next activity started and the password held in the server's store. Server replies
 * arrive on other threads, so the tests wait with waitFor, which keeps the main looper running
 * while it polls.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.ChangePassActivity;
import com.obveria.shop.activity.ForgetPassActivity;
import com.obveria.shop.activity.SavePassActivity;
import com.obveria.shop.activity.ShopLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopPasswordTest extends ShopTestBase {

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPasswordThenReturnsToLogin() {
		// Marks the seeded shop as logged in, so the final check that the login flag was cleared
		// means something.
		loggedIn();
		ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		int[] fields = {R.id.old_password, R.id.change_password, R.id.change_password_again};
		String[] typed = {"654321", "abc123", "abc124"};
		String[] refusals = {"旧密码不能为空", "新密码不能为空", "重复新密码不能为空", "两次输入的密码不同"};
		// Each pass clicks submit, expects the refusal for the first empty field, then fills that
		// field. Pass 4 finds abc123 and abc124 unequal and types nothing, since fields holds only
		// three ids.
		for (int i = 0; i < refusals.length; i++) {
			a.findViewById(R.id.change__btn).performClick();
			assertEquals(refusals[i], toast());
			if (i < fields.length) {
				((EditText) a.findViewById(fields[i])).setText(typed[i]);
			}
		}
		((EditText) a.findViewById(R.id.change_password_again)).setText("abc123");
		a.findViewById(R.id.change__btn).performClick();
		// 654321 is not the seeded password 123456 (the other test asserts that value), so the
		// server refuses it and no screen is started.
		waitFor(() -> "原密码错误".equals(toast()));
		assertNull(started(a));

		((EditText) a.findViewById(R.id.old_password)).setText("123456");
		a.findViewById(R.id.change__btn).performClick();
		waitFor(() -> started(a) != null);
		assertEquals(ShopLoginActivity.class.getName(), started(a));
		// Read from the server's store, so this proves the new password reached the server.
		assertEquals("abc123", shop().getString("password"));
		assertFalse(O2oApplication.getO2oApplicationSPF().readIsLogin());
	}

	/** the reset screen opened from `forget` with the code typed there, sending newpass */
	private SavePassActivity reset(ForgetPassActivity forget, String code) {
		((EditText) forget.findViewById(R.id.shop_login_username)).setText(code);
		forget.findViewById(R.id.next_pass_text).performClick();
		// Takes the intent off the queue, unlike started(), so a second call to reset finds the
		// newly started screen rather than this one.
		Intent save = shadowOf(forget).getNextStartedActivity();
		assertEquals(SavePassActivity.class.getName(), save.getComponent().getClassName());
		SavePassActivity s = Robolectric.buildActivity(SavePassActivity.class, save).setup().get();
		((EditText) s.findViewById(R.id.update_pwd_edittext1)).setText("newpass");
		((EditText) s.findViewById(R.id.update_pwd_edittext2)).setText("newpass");
		s.findViewById(R.id.update_pass).performClick();
		return s;
	}

	@Test
	public void forgottenPasswordTextsTheCodeCountsDownAndTheServerChecksItWithTheNewPassword() {
		ForgetPassActivity a = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_shop_num)).setText("13800000001");
		Button get = a.findViewById(R.id.get_shop_pass);
		get.performClick();
		waitFor(() -> rule.server().lastParams("send_code") != null && !get.isEnabled());
		String code = rule.server().store().getJSONObject("codes").getString("13800000001");
		a.findViewById(R.id.next_pass_text).performClick();
		assertNull(started(a));

		SavePassActivity wrong = reset(a, "000000".equals(code) ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(started(wrong));
		assertEquals("123456", shop().getString("password"));

		// Moves the main looper's clock 61 seconds ahead; the two checks below prove the countdown
		// has finished and restored the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(true, get.isEnabled());
		assertEquals("获取验证码", get.getText().toString());

		SavePassActivity s = reset(a, code);
		waitFor(() -> started(s) != null);
		assertEquals(ShopLoginActivity.class.getName(), started(s));
		assertEquals("newpass", shop().getString("password"));
	}
}
