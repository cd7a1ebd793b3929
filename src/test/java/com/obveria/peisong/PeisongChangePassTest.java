/*
 * Walks PeisongChangePassActivity through each local refusal, which is reported as a toast in
 * field order before any request is sent. It then tries a wrong old password, which the server
 * refuses. Finally a success stores the new password, clears the courier login and returns to the
 * login screen.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongChangePassActivity;
import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.application.O2oApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeisongChangePassTest extends CourierTestBase {

	@Test
	public void checksEachFieldRefusesAWrongOldPasswordThenStoresTheNewOneAndLogsOut() {
		loggedIn();
		PeisongChangePassActivity a = Robolectric.buildActivity(PeisongChangePassActivity.class).setup().get();
		assertEquals("修改密码", text(a, R.id.top_title));
		EditText old = a.findViewById(R.id.old_password);
		EditText fresh = a.findViewById(R.id.change_password);
		EditText again = a.findViewById(R.id.change_password_again);
		View btn = a.findViewById(R.id.change__btn);
		// Validation stops at the first failing check, so each click reports the next problem in
		// turn.
		btn.performClick();
		assertEquals("旧密码不能为空", toast());
		old.setText("000000");
		btn.performClick();
		assertEquals("新密码不能为空", toast());
		fresh.setText("abc123");
		btn.performClick();
		assertEquals("重复新密码不能为空", toast());
		again.setText("abc124");
		btn.performClick();
		assertEquals("两次输入的密码不同", toast());

		again.setText("abc123");
		btn.performClick();
		// The server's refusal arrives asynchronously, so the test waits for its toast, and no
		// activity may have started.
		waitFor(() -> "原密码错误".equals(toast()));
		assertNull(started(a));

		old.setText("123456");
		btn.performClick();
		waitFor(() -> started(a) != null);
		assertEquals(PeisongLoginActivity.class.getName(), started(a));
		// The store now holds the new password, and the stored login flag is cleared.
		assertEquals("abc123", courier().getString("password"));
		assertFalse(O2oApplication.getO2oApplicationSPF().readPeisongLogin());
	}
}
