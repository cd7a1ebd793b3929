/*
 * Exercises the input checks behind the shop screens: SavePassActivity's two password fields,
 * ForgetPassActivity's phone field, and ValidateUtil.verify on its own. Each check is observed
 * through the EditText's error and focus and through whether an activity was started, not through
 * return values.
 */
package com.obveria.laobencookers_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obveria.shop.activity.ForgetPassActivity;
import com.obveria.shop.activity.SavePassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidateUtilTest {

	@Test
	public void emptyPasswordFieldsAreFlaggedInTurnAndNothingIsSent() {
		Activity save = Robolectric.buildActivity(SavePassActivity.class).setup().get();
		EditText pwd1 = (EditText) save.findViewById(R.id.update_pwd_edittext1);
		EditText pwd2 = (EditText) save.findViewById(R.id.update_pwd_edittext2);
		// Whitespace alone counts as empty. The first field is flagged and focused, and the second
		// is not reached yet.
		pwd1.setText("   ");
		save.findViewById(R.id.update_pass).performClick();
		assertEquals("新密码不能为空", pwd1.getError().toString());
		assertTrue(pwd1.hasFocus());

		pwd1.setText("654321");
		save.findViewById(R.id.update_pass).performClick();
		assertEquals("确认密码不能为空", pwd2.getError().toString());
		assertTrue(pwd2.hasFocus());
		// Both fields failed in turn and no activity was started, so nothing went further.
		assertNull(shadowOf(save).getNextStartedActivity());
	}

	@Test
	public void onlyAMainlandMobileNumberPasses() {
		Activity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		EditText phone = (EditText) forget.findViewById(R.id.edit_shop_num);
		// Each bad number differs in one way: it is empty, ten digits long, starts with 2, has 2
		// as its second digit, or is twelve digits long. The error is cleared before each click so
		// that a stale error from the previous pass cannot satisfy the assertion.
		for (String bad : new String[] { "", "1380013800", "23800138000", "12800138000", "138001380001" }) {
			phone.setText(bad);
			phone.setError(null);
			forget.findViewById(R.id.next_pass_text).performClick();
			// The bad value is passed as the assertion message, so a failure names the input that
			// got through.
			assertEquals(bad, "请正确输入手机号", String.valueOf(phone.getError()));
		}
		phone.setText("13800138000");
		phone.setError(null);
		forget.findViewById(R.id.next_pass_text).performClick();
		// A valid number leaves no error. What the click does next is not checked here.
		assertNull(phone.getError());
	}

	@Test
	public void verifyPassesOnlyAnExactMatch() {
		EditText code = new EditText(RuntimeEnvironment.getApplication());
		code.setText("1234");
		// A mismatch returns false and sets the error to the label followed by a fixed suffix. An
		// exact match returns true and sets nothing.
		assertFalse(ValidateUtil.verify(code, "1235", "验证码"));
		assertEquals("验证码错误", code.getError().toString());
		code.setError(null);
		assertTrue(ValidateUtil.verify(code, "1234", "验证码"));
		assertNull(code.getError());
	}
}
