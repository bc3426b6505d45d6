/*
 * Logs in a newly signed-up account, then sets the head photo on RegistActivity2 twice, first from
 * the camera and then from the gallery. Each pick goes through the photo dialog and an activity
 * result. It must end with the upload toast, a scaled bitmap on screen and a stored photo of the
 * same width for the account. After the screen finishes, a fresh "mine" page must fetch the last
 * uploaded photo.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.alrelia.rsnews.activity.RegistActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivity2Test {
	private RegistActivity2 regist;

	@Test
	public void photoFromCameraOrGalleryIsScaledShownAndUploaded() throws Exception {
		Backend.use();
		Uri galleryPicture = Photos.mediaStore(1000, 1000);
		FragmentMineTest.mineTab(); // this device opened the "mine" page logged out
		String id = Accounts.signUp("13906060006", "pw1234");
		Accounts.storeLogin(id, "13906060006");
		regist = Robolectric.buildActivity(RegistActivity2.class).setup().get();

		Intent camera = choose(R.id.btn_take_photo, 3022);
		Photos.jpeg(Photos.cameraOutput(), 1600, 1200);
		// The camera result carries no data intent, so the picture must already be in the camera
		// output file written on the line before.
		shadowOf(regist).receiveResult(camera, Activity.RESULT_OK, null);
		Backend.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// A 1600 by 1200 camera shot ends up 800 pixels wide, both on screen and as the stored
		// head photo.
		assertEquals(800, shownWidth());
		assertEquals(800, Accounts.headPhoto(id).getWidth());

		// Clears the first upload's toast, so the next wait needs a second "上传头像成功".
		ShadowToast.reset();
		Intent gallery = choose(R.id.btn_pick_photo, 3021);
		shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture));
		Backend.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The 1000 by 1000 gallery picture comes out 500 wide.
		assertEquals(500, shownWidth());
		assertEquals(500, Accounts.headPhoto(id).getWidth());

		regist.findViewById(R.id.title_finish_btn_regist).performClick();
		assertTrue(regist.isFinishing());
		// the next launch's "mine" page shows the user's own photo
		FragmentMineTest.assertHeadFetched(FragmentMineTest.mineTab().get().findViewById(R.id.head_icon_iv), 500);
	}

	private int shownWidth() {
		return ((BitmapDrawable) ((ImageView) regist.findViewById(R.id.regist_photo)).getDrawable()).getBitmap().getWidth();
	}

	/** Taps "update photo", then a button of the photo dialog; returns the picker PickPhoto started. */
	private Intent choose(int button, int requestCode) {
		regist.findViewById(R.id.update_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		IntentForResult started = shadowOf(regist).getNextStartedActivityForResult();
		// The request code tells the pickers apart: 3022 for the camera, 3021 for the gallery.
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}
}
