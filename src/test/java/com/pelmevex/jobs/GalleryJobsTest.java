/*
 * Drives the gallery screens end to end under Robolectric against a stub server: opening the
 * gallery tab, browsing boards and channels, opening a picture's detail and uploading a camera
 * picture. openGallery starts the tab for module type 2 and waits until five loaded pictures show
 * in the waterfall. openFirstPicture builds on it by clicking the first cell and starting the
 * detail screen that click asked for, and GallerySaveJobTest reuses it. Each test starts from
 * initApp, which drops cached singletons and loads the app's config from the server.
 */
package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.brasanix.base.android.ui.widget.pulltorefresh.PullToRefreshWaterFall;
import com.pelmevex.gallery.activity.GalleryChannelActivity;
import com.pelmevex.gallery.activity.GalleryDetail1Activity;
import com.pelmevex.gallery.activity.GalleryListActivity;
import com.pelmevex.gallery.activity.GalleryUploadActivity;
import com.pelmevex.widget.TopBarRelativeLayout;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class GalleryJobsTest {

	/**
	 * The upload test reads this rule's server store through stub.server() to check what was
	 * published.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// Must run before any screen starts, since tabIntent and module read the config model it
		// loads.
		initApp();
	}

	/** The picture cells of the shown waterfall page whose image has arrived. */
	static List<ImageView> shownPictures(Activity a) {
		// When no visible waterfall is found the list stays empty, so a waitFor on the count keeps
		// polling instead of failing on null.
		List<ImageView> out = new ArrayList<ImageView>();
		PullToRefreshWaterFall wall = find(a.getWindow().getDecorView(), PullToRefreshWaterFall.class);
		if (wall != null) {
			collectImages(wall, out);
		}
		return out;
	}

	/**
	 * Depth-first walk that returns at any view that is not VISIBLE, so nothing under a hidden
	 * group is collected even if it is visible itself.
	 */
	private static void collectImages(View v, List<ImageView> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A drawable means the image has arrived; the parent must be a ViewGroup because
		// openFirstPicture clicks that parent as the cell.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && v.getParent() instanceof ViewGroup) {
			out.add((ImageView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectImages(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static Activity openGallery() {
		Activity list = start(tabIntent(2));
		assertTrue(list instanceof GalleryListActivity);
		try {
			// The count must be exactly five, so a board showing six pictures also times out.
			waitFor("the first board's five pictures", () -> shownPictures(list).size() == 5);
		} catch (AssertionError e) {
			// The rethrown error appends the whole view tree from dump, so a timeout shows what
			// the screen held.
			throw new AssertionError(e.getMessage() + "\n" + dump(list.getWindow().getDecorView()));
		}
		return list;
	}

	static Activity openFirstPicture() {
		Activity list = openGallery();
		// The first cell (the newest picture of the board) opens its detail.
		((View) shownPictures(list).get(0).getParent()).performClick();
		// nextStarted fails unless the next recorded activity start is the detail screen;
		// Robolectric only records it, so start launches it by hand.
		Intent detail = nextStarted(GalleryDetail1Activity.class);
		// The cell passes its board's id, 21, the same board the upload test expects published
		// pictures to land in.
		assertEquals(21L, detail.getLongExtra("boardId", 0));
		Activity picture = start(detail);
		waitForText(picture, "Where the river turns east");
		return picture;
	}

	/** The gallery tab shows the boards in the sub-nav and the first board's pictures; Channels shows them as a grid. */
	@Test
	public void browsePictures() {
		Activity list = openGallery();
		assertTrue(shows(list, "Landscapes"));
		assertTrue(shows(list, "Portraits"));

		// The channel button belongs to the home screens' top bar, so one is built on the list
		// activity and its button clicked by resource id name.
		TopBarRelativeLayout topBar = new TopBarRelativeLayout(list);
		topBar.initView(list);
		topBar.addTopBarChannelBtn();
		topBar.findViewById(list.getResources().getIdentifier("mc_forum_channel_btn", "id", list.getPackageName()))
				.performClick();
		Activity channels = start(nextStarted(GalleryChannelActivity.class));
		waitForText(channels, "Landscapes");
		assertTrue(shows(channels, "Portraits"));
	}

	/** A gallery module with list display 2 shows the first board's pictures too. */
	@Test
	public void browsePicturesListDisplay2() {
		// module returns the model held in the app's config, so the changed display mode applies
		// to the tab opened next; the test passes if five pictures still load.
		module(2).setListDisplay(2);
		openGallery();
	}

	/** A picture opens its details: description, author and counters. */
	@Test
	public void pictureDetail() {
		Activity picture = openFirstPicture();
		assertTrue(shows(picture, "Moderator"));
	}

	/** The top bar's upload button, a camera picture, its preview and a category. */
	@Test
	public void uploadAPicture() throws Exception {
		// Logging in first gives the published row the user id 1 asserted at the end.
		login("admin@example.com", "admin123");
		Activity list = openGallery();
		// The home screens' top bar holds the upload button; it calls the shown list screen.
		TopBarRelativeLayout topBar = new TopBarRelativeLayout(list);
		topBar.initView(list);
		topBar.addTopBarGalleryUploadBtn();
		topBar.findViewById(list.getResources().getIdentifier("mc_forum_gallery_upload_btn", "id", list.getPackageName()))
				.performClick();
		idle(50);
		// The upload button opens a choice dialog; item 0 leads to the camera request checked
		// below.
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(0);
		idle(50);

		// The camera writes its picture where the app asked.
		Intent camera = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Copying a picture file to the requested output path plays the camera's part before the
		// OK result is delivered; Files.copy throws if the file already exists.
		Files.copy(new File("stubs/files/images/green.png").toPath(), new File(output.getPath()).toPath());
		shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null);
		idle(50);

		Intent uploadIntent = nextStarted(GalleryUploadActivity.class);
		Activity upload = start(uploadIntent);
		assertTrue(shows(upload, "Landscapes"));
		// Confirming the preview hides its box and shows the success toast before the describe
		// step.
		view(upload, "mc_gallery_sure_btn").performClick();
		waitFor("the preview closed", () -> view(upload, "mc_gallery_user_preview_box").getVisibility() == View.GONE);
		assertEquals(str("mc_forum_mc_gallery_upload_succ"), lastToast());
		// Counting after the preview step means only the publish below must add a row for the +1
		// check.
		int before = stub.server().store.list("gallery_images").length();

		((android.widget.EditText) view(upload, "mc_gallery_describe_edit")).setText("Bridge at dusk");
		view(upload, "mc_gallery_upload_btn").performClick();
		// The upload screen finishing marks the publish as done.
		waitFor("the upload screen closed", upload::isFinishing);

		JSONArray images = stub.server().store.list("gallery_images");
		assertEquals(before + 1, images.length());
		// The newest row is taken as the one just published.
		JSONObject published = images.getJSONObject(images.length() - 1);
		assertEquals("Bridge at dusk", published.getString("title"));
		assertEquals(21, published.getLong("board_id"));
		assertEquals(1, published.getLong("user_id"));
		// The picture is the one the forum's upload kept.
		assertTrue(published.getString("url"), published.getString("url").startsWith("upload/galleryLocal_1_"));
		assertEquals(str("mc_forum_mc_gallery_upload_succ"), lastToast());
	}
}
