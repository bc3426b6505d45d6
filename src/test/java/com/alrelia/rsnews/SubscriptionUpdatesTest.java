/*
 * Opens 北京's updates from the list and checks that screen. Opening must mark only 北京's rows read,
 * and its two updates must show newest first. The first update's image list unfolds from two rows
 * to four. An image opens DataPriviewActivity with its details and subscription id, and deleting
 * an update removes it locally. A later push then shows that the server no longer sends the
 * deleted update.
 */
package com.alrelia.rsnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.activity.DataPriviewActivity;
import com.alrelia.rsnews.activity.MainActivity;
import com.alrelia.rsnews.listview.MyListViewActivity;
import com.alrelia.rsnews.model.newSubScriptImgVo;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The updates of one subscription (MyListViewActivity with Adapter and ClassAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionUpdatesTest {

	@Test
	public void updatesShowTwoImagesUnfoldOpenPreviewAndDeleteOnTheServer() {
		Application app = Backend.use();
		MainActivity main = Subscribed.presets(R.id.layout1, R.id.layout2);
		Subscribed.push(app, 4);
		List<String> ids = Subscribed.column(app, "list", "subsid", null);
		ListView subscriptions = Subscribed.list(main);
		subscriptions.performItemClick(subscriptions.getChildAt(0), 0, 0); // 北京
		MyListViewActivity activity = Robolectric.buildActivity(MyListViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// isread is stored as text, and only 北京's two rows turned "true".
		assertEquals(List.of("true", "true"), Subscribed.column(app, "subscriptvo", "isread", "subsid=?", ids.get(0)));
		assertEquals(List.of("false", "false"), Subscribed.column(app, "subscriptvo", "isread", "subsid=?", ids.get(1)));
		ListView updates = activity.findViewById(R.id.waiceng);
		assertEquals(2, updates.getCount());
		assertTrue(text(updates.getChildAt(0), R.id.txt_title).startsWith(LocalDate.now().minusDays(1) + " 共  4 景"));
		assertTrue(text(updates.getChildAt(1), R.id.txt_title).startsWith(LocalDate.now().minusDays(3) + " 共  3 景"));

		ListView images = updates.getChildAt(0).findViewById(R.id.liceng);
		// Folded, the first update shows two rows, and the second of them carries the "更多..."
		// link.
		assertEquals(2, images.getCount());
		View more = images.getChildAt(1).findViewById(R.id.txt_load);
		assertEquals("更多...", ((TextView) more).getText().toString());
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ShadowLooper.idleMainLooper();
		// Unfolded it shows four rows, with "收起" on the last one to fold it again.
		assertEquals(4, images.getCount());
		assertEquals("收起", text(images.getChildAt(3), R.id.txt_load));

		images.getChildAt(2).findViewById(R.id.txt_content).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(DataPriviewActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets the whole image object under "dataDetailInfo" and the subscription id
		// under "subsid".
		newSubScriptImgVo image = (newSubScriptImgVo) preview.getSerializableExtra("dataDetailInfo");
		assertEquals("GF2-1003", image.getImage_id());
		assertEquals(text(images.getChildAt(2), R.id.txt_content), image.getName());
		assertEquals(ids.get(0), preview.getStringExtra("subsid"));

		updates.getChildAt(1).findViewById(R.id.del_one).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the delete, but the list only shrinks later, hence the wait
		// for it to drop to one update.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitFor(() -> updates.getCount() == 1);
		assertEquals(1, Subscribed.column(app, "subscriptvo", "id", "subsid=?", ids.get(0)).size());
		// the server drops the deleted images, so a new check brings the update back no more
		Subscribed.push(app, 7);
		assertEquals(1, Subscribed.column(app, "subscriptvo", "id", "subsid=?", ids.get(0)).size());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
