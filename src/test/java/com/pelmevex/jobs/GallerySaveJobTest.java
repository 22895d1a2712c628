package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.pelmevex.widget.GalleryDownDialog;

import stubserver.StubServerRule;

/**
 * Saving to the phone's gallery goes through MediaStore.Images.Media.insertImage, which decodes the
 * file with ImageDecoder (real graphics only) and writes through a ParcelFileDescriptor (Robolectric
 * needs java.io opened, as surefire's argLine does); real graphics can't share a JVM with the other
 * tests' sandboxes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GallerySaveJobTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Before
	public void setUp() {
		// Real graphics set up their native side on first use; that must be the main thread, not
		// the download thread.
		BitmapFactory.decodeFile("stubs/files/images/blue.png");
		// Runs after the decode, so graphics are already set up on the main thread before any
		// download thread can reach them.
		initApp();
	}

	/** The down menu saves the picture (download counted) or offers it as wallpaper. */
	@Test
	public void saveAndSetAsWallpaper() throws Exception {
		Activity picture = GalleryJobsTest.openFirstPicture();
		JSONObject stored = stub.server().store.find("gallery_images", "topic_id", 20005);
		// The waits below poll this same object, so they rely on the stub store updating it in
		// place; the count is read before any click.
		int before = stored.optInt("download_num");

		view(picture, "down_menu_btn").performClick();
		// The menu is a dialog with its own window, so its buttons are looked up on the dialog,
		// not the activity.
		GalleryDownDialog menu = (GalleryDownDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(picture.getResources().getIdentifier("download_btn", "id", picture.getPackageName()))
				.performClick();
		waitFor("the download counted", () -> stored.optInt("download_num") == before + 1);
		waitFor("the saved message", () -> str("mc_forum_gallery_detail_add_to_sys_succ").equals(lastToast()));

		view(picture, "down_menu_btn").performClick();
		GalleryDownDialog again = (GalleryDownDialog) ShadowDialog.getLatestDialog();
		again.findViewById(picture.getResources().getIdentifier("set_wallpaper_btn", "id", picture.getPackageName()))
				.performClick();
		// Peeked, not taken, so a polling round does not remove the intent; it is taken off the
		// queue once it is the attach intent.
		waitFor("the wallpaper offer", () -> {
			Intent i = shadowOf(app()).peekNextStartedActivity();
			return i != null && Intent.ACTION_ATTACH_DATA.equals(i.getAction());
		});
		Intent attach = shadowOf(app()).getNextStartedActivity();
		assertEquals("image/*", attach.getType());
		// The offered image is a file on disk that holds data.
		assertTrue(new File(attach.getData().getPath()).length() > 0);
		// Offering the picture as wallpaper counts as a download too, so the count ends two above
		// its start.
		waitFor("the second download counted", () -> stored.optInt("download_num") == before + 2);
	}

}
