/*
 * Walks the shop login form from empty fields through a wrong password to a correct one. It checks
 * that success opens the main screen, finishes the login screen and stores the whole profile in
 * the shared preferences.
 */
package com.obveria.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;
import com.obveria.shop.activity.ShopLoginActivity;
import com.obveria.shop.activity.ShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopLoginTest extends ShopTestBase {

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPasswordThenStoresTheProfile() {
		ShopLoginActivity a = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
		EditText name = a.findViewById(R.id.shop_login_username);
		EditText pass = a.findViewById(R.id.shop_login_password);
		View btn = a.findViewById(R.id.shop_login_btn);
		btn.performClick();
		assertEquals("用户名不能为空", toast());
		name.setText("shop01");
		btn.performClick();
		assertEquals("密码不能为空", toast());

		pass.setText("wrong");
		btn.performClick();
		// The password check answers asynchronously, so the test waits until the previous toast
		// has been replaced before reading the new one.
		waitFor(() -> !"密码不能为空".equals(toast()));
		assertEquals("用户名或密码错误", toast());
		// A refused login starts no screen.
		assertNull(started(a));

		pass.setText("123456");
		btn.performClick();
		waitFor(() -> started(a) != null);
		assertEquals(ShopMainActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		assertTrue(spf.readIsLogin());
		assertEquals("1", spf.readUserId());
		assertEquals("shop01", spf.readUserName());
		assertEquals("13800000001", spf.readCenterTel());
		assertEquals("1280.50", spf.readshop_money());
		assertEquals("123456", spf.readLoginPass());
		assertEquals("shop01", spf.readLoginAccount());
		// The stored head picture is the server root followed by the shop's relative shop_pic
		// path.
		assertEquals(rule.server().root() + shop().getString("shop_pic"), spf.readHeadPic());
	}
}
