/*
 * Checks PeisongLoginActivity. Empty fields are refused with toasts before any request, and a
 * wrong password is refused by the server. A correct password opens PeisongMainActivity, finishes
 * the login screen, and stores the courier's profile and login flag in the preferences the other
 * courier screens read.
 */
package com.obveria.peisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.activity.PeisongLoginActivity;
import com.obveria.peisong.activity.PeisongMainActivity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeisongLoginTest extends CourierTestBase {

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPasswordThenOpensTheMainTabs() {
		PeisongLoginActivity a = Robolectric.buildActivity(PeisongLoginActivity.class).setup().get();
		assertEquals("配送员登录", text(a, R.id.top_title));
		EditText name = a.findViewById(R.id.peisong_login_username);
		EditText pass = a.findViewById(R.id.peisong_login_password);
		View btn = a.findViewById(R.id.peisong_login_btn);
		btn.performClick();
		assertEquals("用户名不能为空", toast());
		name.setText("peisong01");
		btn.performClick();
		assertEquals("密码不能为空", toast());

		pass.setText("wrong");
		btn.performClick();
		// The server's refusal arrives asynchronously, so the test waits until the previous toast
		// has been replaced.
		waitFor(() -> !"密码不能为空".equals(toast()));
		assertEquals("用户名或密码错误", toast());
		assertNull(started(a));

		pass.setText("123456");
		btn.performClick();
		waitFor(() -> started(a) != null);
		assertEquals(PeisongMainActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertTrue(spf.readPeisongLogin());
		// These stored values come from the server's courier record for peisong01.
		assertEquals("1", spf.readpeisong_dm_id());
		assertEquals("张师傅", spf.readPeisongName());
		assertEquals("peisong01", spf.readPeisongUserName());
		assertEquals("13900000001", spf.readPeisongTel());
	}
}
