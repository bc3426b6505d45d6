/*
 * Robolectric tests of MainActivity's "mine" tab: which of its two layouts the stored login
 * selects, which activity each entry starts, and how an avatar from camera or gallery is uploaded
 * and fetched back. mineTab builds a fresh MainActivity on that tab and blocks until Backend
 * counts no Fragment_Mine threads, so each call yields settled views and starts a new head photo
 * fetch. opened and choose tap views and read what the shadow activity started; the picker intent
 * choose returns is then answered with receiveResult.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.AdviceActivity;
import com.alrelia.rsnews.activity.EverydayUpdateActivity;
import com.alrelia.rsnews.activity.LoginActivity;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.activity.MyCollectionActivity;
import com.alrelia.rsnews.activity.NewsActivity;
import com.alrelia.rsnews.activity.SystemSetActivity;
import com.alrelia.rsnews.fragment.Fragment_Mine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {

	/** The "mine" tab of a new MainActivity, once its head photo lookup has ended. */
	static ActivityController<MainActivity> mineTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.raido_mine).performClick();
		// The tab switch is posted to the main looper; idling it runs the fragment transaction,
		// without which the mine page's views would not be found yet.
		shadowOf(Looper.getMainLooper()).idle();
		// waitFor keeps checking until Backend.threadsIn counts none for Fragment_Mine, so icon
		// and file checks do not race that background work.
		Backend.waitFor(() -> Backend.threadsIn(Fragment_Mine.class) == 0);
		return main;
	}

	/** Taps the entry of the "mine" page, whose view is the tab's own (other pages have a title bar too). */
	private static String opened(MainActivity main, int entry) {
		View page = main.findViewById(R.id.has_logout_lay);
		// Climbs to the child of main_center_fragment, the page root; a precondition is that
		// has_logout_lay sits inside that container.
		while (((View) page.getParent()).getId() != R.id.main_center_fragment)
			page = (View) page.getParent();
		page.findViewById(entry).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call sees only the
		// activity this tap started.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheLoginStateAndOpensEachEntry() {
		Backend.use();
		ActivityController<MainActivity> controller = mineTab();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.has_logout_lay).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.has_login_lay).getVisibility());
		assertEquals(LoginActivity.class.getName(), opened(main, R.id.to_login_btn));
		assertEquals(MyCollectionActivity.class.getName(), opened(main, R.id.collection_lay));
		assertEquals(NewsActivity.class.getName(), opened(main, R.id.news_lay));
		assertEquals(AdviceActivity.class.getName(), opened(main, R.id.suggest_lay));
		assertEquals(EverydayUpdateActivity.class.getName(), opened(main, R.id.data_update_lay));
		assertEquals(SystemSetActivity.class.getName(), opened(main, R.id.right_btn));

		Accounts.storeLogin("1001", "13906060005");
		// Storing the login alone does not change the views; they switch only after this lifecycle
		// round trip, so the state is read as the screen returns.
		controller.pause().stop().restart().start().resume(); // back from the login screen
		assertEquals(View.GONE, main.findViewById(R.id.has_logout_lay).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.has_login_lay).getVisibility());
		assertEquals("13906060005", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
	}

	@Test
	public void avatarFromCameraOrGalleryIsScaledShownUploadedAndFetchedBack() throws Exception {
		Backend.use();
		// Installed before the camera step, since the same provider also records the file the
		// camera is asked to write.
		Uri galleryPicture = Photos.mediaStore(1000, 1000);
		Accounts.storeLogin(Accounts.signUp("13906060004", "pw1234"), "13906060004");
		File headPhoto = new File(Environment.getExternalStorageDirectory(), "rsnews/HeadPhoto.jpg");
		MainActivity main = mineTab().get();
		ImageView icon = main.findViewById(R.id.head_icon_iv);
		assertFalse(headPhoto.exists()); // no avatar uploaded yet: nothing to fetch

		Intent camera = choose(main, icon, R.id.btn_take_photo, 3022);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// cameraOutput reads the path the media store was asked to scan, so the picture is written
		// only after the capture intent has started.
		Photos.jpeg(Photos.cameraOutput(), 1600, 1200);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Backend.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// The asserted widths show each picture halved: 1600 x 1200 becomes 800 wide here, and the
		// 1000 x 1000 gallery picture becomes 500 wide below.
		assertEquals(800, width(icon)); // scaled to fit 800 x 800
		assertFalse(headPhoto.exists()); // the old head photo is dropped
		// A new mineTab fetches the photo the server now holds.
		assertHeadFetched(mineTab().get().findViewById(R.id.head_icon_iv), 800);

		// Cleared so the next wait cannot be met by the camera upload's toast.
		ShadowToast.reset();
		Intent gallery = choose(main, icon, R.id.btn_pick_photo, 3021);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The result carries the gallery picture's content Uri, whose row names the 1000 x 1000
		// file in its _data column.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture));
		Backend.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(500, width(icon));
		assertHeadFetched(mineTab().get().findViewById(R.id.head_icon_iv), 500);
	}

	/** The head photo is fetched from the server into the app's folder and shown, that wide. */
	static void assertHeadFetched(ImageView icon, int width) {
		Backend.waitFor(() -> width(icon) == width);
		File headPhoto = new File(Environment.getExternalStorageDirectory(), "rsnews/HeadPhoto.jpg");
		assertEquals(width, BitmapFactory.decodeFile(headPhoto.getPath()).getWidth());
	}

	private static int width(ImageView icon) {
		// -1 when the icon holds no bitmap, so waitFor conditions stay false instead of throwing.
		return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() : -1;
	}

	/** Taps the avatar, then a button of the photo dialog; returns the picker the app started. */
	private static Intent choose(MainActivity main, ImageView icon, int button, int requestCode) {
		// Drops intents left from earlier taps, so the intent read below is this picker's.
		shadowOf(main).clearNextStartedActivities();
		icon.performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// Only the low 16 bits are compared, dropping any bits the framework sets above them when
		// a fragment starts the activity.
		assertEquals(requestCode, started.requestCode & 0xffff);
		return started.intent;
	}
}
