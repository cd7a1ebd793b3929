/*
 * Drives JiShiInfoActivity after loggedIn: it checks the profile fields, then the head-image flow
 * through gallery pick, crop and upload, and finally the camera branch up to its crop request.
 * Each stage is driven by clicking the picture, choosing a dialog item and feeding a result back
 * into the activity.
 */
package com.obveria.jishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.obveria.laobencookers_shop.R;
import com.obveria.peisong.CourierTestBase;
import com.obveria.peisong.application.O2oApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs under Robolectric with the helpers of CourierTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class JiShiInfoTest extends CourierTestBase {

	@Test
	public void showsTheProfileThenCropsAndUploadsAPickedHeadImage() throws Exception {
		loggedIn();
		JiShiInfoActivity a = Robolectric.buildActivity(JiShiInfoActivity.class).setup().get();
		assertEquals("张师傅", text(a, R.id.jishi_name));
		assertEquals("13900000001", text(a, R.id.jishi_tel));
		// This field fills in later than the first two, so the test polls for it instead of
		// asserting at once.
		waitFor(() -> "110101199001011234".equals(text(a, R.id.jishi_IDcard)));

		a.findViewById(R.id.center_pic).performClick();
		// Item 1 is the gallery entry, as the ACTION_GET_CONTENT check below confirms.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning a picked content URI must make the activity request a crop next.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		// A 100×100 JPEG is written to small.jpg on external storage before the crop result
		// arrives, so the file exists at that path when the activity handles it.
		File out = new File(Environment.getExternalStorageDirectory(), "small.jpg");
		out.getParentFile().mkdirs();
		try (FileOutputStream s = new FileOutputStream(out)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, s);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload finishes on its own schedule, so the test polls the saved head-image URL
		// until it contains "/upload/" before checking its ending.
		waitFor(() -> O2oApplication.getO2oApplicationSPF().readPeisongImg().contains("/upload/"));
		String url = O2oApplication.getO2oApplicationSPF().readPeisongImg();
		assertTrue(url.endsWith(courier().getString("dm_img")));
		assertEquals("头像上传成功", toast());

		// External storage is marked mounted before item 0, the camera entry, is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.center_pic).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Uri shot = Uri.parse("content://media/external/images/media/8");
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shot));
		crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must be asked to work on exactly the URI the camera returned.
		assertEquals(shot, crop.getData());
	}
}
