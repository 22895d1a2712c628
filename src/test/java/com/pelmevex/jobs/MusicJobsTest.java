/*
 * Drives the music screens under Robolectric against a stub server: the song list, the player
 * screen with its lyrics, background control through notification and headset broadcasts, and a
 * song's menu. play is the shared path: it opens the tab for module type 4, clicks a row, starts
 * the detail activity that click asked for, then hands each recorded service start to a
 * MusicPlayerService built on first use. Robolectric only records startService calls, so
 * runStartedServices must run after any step that may start the service. The service and startId
 * fields carry that one service across those calls within a test. The MediaPlayer shadow set in
 * setUp gives every stream a ten-minute duration, which the "10:00" wait in play relies on.
 */
package com.pelmevex.jobs;

import static com.pelmevex.jobs.JobSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.pelmevex.comment.activity.CommentListActivity;
import com.pelmevex.music.activity.MusicDetail1Activity;
import com.pelmevex.music.activity.MusicListActivity;
import com.pelmevex.music.support.LrcContent;
import com.pelmevex.music.support.LrcView;
import com.pelmevex.music.support.MusicControllReceiver;
import com.pelmevex.music.support.MusicPlayerService;
import com.pelmevex.widget.MusicItemMenuDialog;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = JobSupport.TALL)
public class MusicJobsTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * JUnit builds a new test instance for each test, so this starts null and the first recorded
	 * start creates the service.
	 */
	private ServiceController<MusicPlayerService> service;
	/**
	 * Incremented before each start command, so the first command gets id 1 and each later one a
	 * new id.
	 */
	private int startId;

	@Before
	public void setUp() {
		// Loads config before the tab intent is built, because module and tabIntent read the
		// config model.
		initApp();
		// The platform's player stand-in: every stream is a ten-minute track that prepares at once.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Delivers the service starts the app asked for, as the system would. */
	private void runStartedServices() {
		Intent i;
		// Drains every start recorded so far; each must target MusicPlayerService.
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			assertEquals(MusicPlayerService.class.getName(), i.getComponent().getClassName());
			// Creating the service only once makes all later starts reach the same instance, as
			// the system would deliver them.
			if (service == null) {
				service = Robolectric.buildService(MusicPlayerService.class, i).create();
			}
			service.withIntent(i).startCommand(0, ++startId);
		}
	}

	private Activity openMusic() {
		// Module type 4 is the music tab; the wait on a song title means the list has loaded from
		// the server.
		Activity list = start(tabIntent(4));
		assertTrue(list instanceof MusicListActivity);
		waitForText(list, "Tone in A");
		return list;
	}

	@SuppressWarnings("unchecked")
	private static List<LrcContent> lyrics(Activity a) throws Exception {
		// The parsed lyric lines sit in a private field of LrcView, read here by reflection from
		// the lyric_view shown on screen.
		Field f = LrcView.class.getDeclaredField("mSentenceEntities");
		f.setAccessible(true);
		return (List<LrcContent>) f.get(view(a, "lyric_view"));
	}

	/** Opens a song from the list and lets the player service start it. */
	private Activity play(String song, String singer) throws Exception {
		Activity list = openMusic();
		clickRow(list(list), song);
		Activity detail = start(nextStarted(MusicDetail1Activity.class));
		runStartedServices();
		// The detail screen shows the title as "song - singer", for example "Tone in A - Stub
		// Server".
		waitForText(detail, song + " - " + singer);
		// "10:00" is the 600000 ms duration from the shadow; once it shows, the player has
		// prepared the stream.
		waitFor("the player's progress", () -> shows(detail, "10:00"));
		return detail;
	}

	/** The music tab lists the board's songs with their counts. */
	@Test
	public void browseMusic() {
		Activity list = openMusic();
		assertTrue(shows(list, "Quiet tone"));
		// Covers a non-Latin title next to the shared singer name.
		assertTrue(shows(list, "春天的歌"));
		assertTrue(shows(list, "Stub Server"));
	}

	/** A song opens the player, which plays it and shows its lyrics. */
	@Test
	public void playASongWithLyrics() throws Exception {
		Activity detail = play("Tone in A", "Stub Server");
		// The pause button being visible means playback is running.
		assertEquals(View.VISIBLE, view(detail, "pause_btn").getVisibility());
		waitFor("the lyrics", () -> {
			try {
				// Null or a shorter list means the lyrics have not loaded yet; the reflection's
				// checked exceptions are wrapped so the lambda fits BooleanSupplier.
				return lyrics(detail) != null && lyrics(detail).size() == 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("First note, A", lyrics(detail).get(0).getContent());
		assertEquals("Second note, E", lyrics(detail).get(1).getContent());
	}

	/** The ongoing notification's buttons and an unplugged headset control the playback. */
	@Test
	public void backgroundPlaybackControl() throws Exception {
		Activity detail = play("春天的歌", "河城合唱团");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// 9901 is the id under which the ongoing notification is looked up.
		Notification playing = shadowOf(nm).getNotification(9901);
		assertNotNull(playing);
		assertEquals("春天的歌", playing.tickerText.toString());
		assertEquals(MusicDetail1Activity.class.getName(),
				shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());

		// The notification's play button pauses and takes the notification away.
		PendingIntent.getBroadcast(app(), 1, new Intent(MusicControllReceiver.getPlayAction(app())),
				PendingIntent.FLAG_NO_CREATE).send();
		// The FLAG_NO_CREATE lookup above only finds a pending broadcast already registered with
		// request code 1 and that action; with none, getBroadcast returns null and send throws.
		waitFor("the pause", () -> view(detail, "play_btn").getVisibility() == View.VISIBLE);
		// Pausing also removes the ongoing notification.
		assertNull(shadowOf(nm).getNotification(9901));

		// Next plays the following (older) song of the list. The seed's songs share one audio file,
		// which the player takes for the same stream and resumes, so only the notification names it.
		PendingIntent.getBroadcast(app(), 1, new Intent(MusicControllReceiver.getNextAction(app())),
				PendingIntent.FLAG_NO_CREATE).send();
		// Both conditions are needed: the notification coming back and the pause button showing
		// playback again.
		waitFor("the next song", () -> shadowOf(nm).getNotification(9901) != null
				&& view(detail, "pause_btn").getVisibility() == View.VISIBLE);
		assertEquals("Tone in A", shadowOf(nm).getNotification(9901).tickerText.toString());

		// Unplugging the headset pauses.
		app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		// ACTION_AUDIO_BECOMING_NOISY is the platform's broadcast for an unplugged headset;
		// sending it through the application reaches the app's registered receivers.
		waitFor("the pause on unplugging", () -> view(detail, "play_btn").getVisibility() == View.VISIBLE);
	}

	/** A song's menu in the list opens its comments and favours it. */
	@Test
	public void songMenu() throws Exception {
		// The favourite is checked against user id 1, the logged-in account.
		login("admin@example.com", "admin123");
		Activity list = openMusic();
		ListView songs = list(list);
		// rowShowing returns the laid-out row view, whose menu button is clicked next.
		View toneRow = rowShowing(songs, "Tone in A");

		toneRow.findViewById(id(list, "music_menu")).performClick();
		MusicItemMenuDialog menu = (MusicItemMenuDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(id(list, "music_reply")).performClick();
		Intent comments = nextStarted(CommentListActivity.class);
		// The comments screen gets the song's topic 40001, its board 41 and its title as extras.
		assertEquals(40001L, comments.getLongExtra("topicId", 0));
		assertEquals(41L, comments.getLongExtra("boardId", 0));
		assertEquals("Tone in A", comments.getStringExtra("topicName"));

		// A second menu is opened from the same row for the favourite.
		toneRow.findViewById(id(list, "music_menu")).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(id(list, "music_favor")).performClick();
		// Polls the store until the favourite row appears, since it is written asynchronously.
		waitFor("the favourite stored", () -> favoured(1, 40001));
		waitFor("the favourite message", () -> str("mc_forum_add_favorit_succ").equals(lastToast()));
	}

	/**
	 * Scans every module_favorites row for the user and topic pair; JSON errors become
	 * AssertionError so the method fits a waitFor condition.
	 */
	private boolean favoured(long userId, long topicId) {
		try {
			JSONArray favs = stub.server().store.list("module_favorites");
			for (int i = 0; i < favs.length(); i++) {
				JSONObject f = favs.getJSONObject(i);
				if (f.optLong("user_id") == userId && f.optLong("topic_id") == topicId) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
	 */
	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/**
	 * Only rows currently laid out are searched, so a song scrolled off screen is not found and
	 * the method throws.
	 */
	private static View rowShowing(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
