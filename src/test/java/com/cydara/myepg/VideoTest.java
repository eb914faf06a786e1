/*
 * Reaches the players, the video landing screen and sharing the way a user does, from the
 * programme page, the landing and the video list. The new player is followed from the page's
 * gallery; the old player is started directly and its URI key is checked against a SHA-1 of a
 * fixed seed string and the date. Static state in Root, videoPlaying and app_instance, is set by
 * the screens or by the test and read by later steps, so the order of steps in each test matters.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

/**
 * The players, the video landing and sharing, followed from the programme
 * page and the video list as a user reaches them.
 */
public class VideoTest extends PageTestBase {

	/** The player as the programme page starts it, for the gallery's first video 第7集預告. */
	private static VideoPlayer_new playFromProgrammePage() throws Exception {
		ProgrammePage page = openPage("1001");
		// Taps the gallery's first item, 第7集預告.
		tapItem((Gallery) page.findViewById(R.id.movie_gallery), 0);
		return follow(page, VideoPlayer_new.class);
	}

	private static String uri(android.app.Activity player) {
		// The URI the player handed to its VideoView, or null when it never set one.
		return shadowOf((VideoView) player.findViewById(R.id.player)).getVideoURIString();
	}

	@Test
	public void playerRefusesOutsideHongKongAndItsHeaderButtonsLeave() throws Exception {
		VideoPlayer_new player = playFromProgrammePage();
		Intent started = player.getIntent();
		// Waits for a real alert, not the progress dialog, since the region check answers off the
		// UI thread.
		waitUntil("the region check", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertNoRequestOnMainThread();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("此影片只供香港用戶收看。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// No URI means playback was never started after the refusal.
		assertNull(uri(player));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(player.isFinishing());

		// A finished player cannot be reused, so each header button gets a fresh player started
		// from the same intent.
		player = start(VideoPlayer_new.class, started);
		player.findViewById(R.id.button_done_video).performClick();
		assertTrue(player.isFinishing());

		player = start(VideoPlayer_new.class, started);
		player.findViewById(R.id.button_back_video_wrapper).performClick();
		// Back leads to the landing screen and finishes the player; Done above only finishes it.
		assertEquals(VideoLandingView.class.getName(), shadowOf(player).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void landingShowsTheHandedOverVideoAndSixFeaturedOnes() throws Exception {
		VideoPlayer_new player = playFromProgrammePage();
		player.findViewById(R.id.button_back_video_wrapper).performClick();
		final VideoLandingView landing = follow(player, VideoLandingView.class);
		// The title joins myEPG, the programme title and 短片 with " - ".
		assertEquals("myEPG - 維港暗湧 - 短片", landing.getTitle().toString());
		assertEquals(Arrays.asList("維港暗湧", "第7集預告", "預告", "0:45", "全部短片", "分享", "節目"),
				texts(landing.findViewById(R.id.top_container)));
		// The thumbnail arrives after the texts, so it is waited for separately.
		waitUntil("the row's thumb", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) landing.findViewById(R.id.top_container).findViewById(R.id.thumb)).getDrawable() != null;
			}
		});

		ListView list = rowsOf(landing);
		assertEquals(6, list.getAdapter().getCount());
		tap(list, 0);
		Bundle extras = shadowOf(landing).getNextStartedActivity().getExtras();
		assertEquals(texts(row(list, 0)).get(0), extras.getString("programmeTitle"));
		// Tapping a featured row sets Root.videoPlaying, whose path becomes the next screen's
		// moviePath.
		assertEquals(texts(row(list, 0)).get(1), Root.videoPlaying.title);
		assertEquals(Root.videoPlaying.path, extras.getString("moviePath"));

		landing.findViewById(R.id.button_programme).performClick();
		assertEquals("1001", shadowOf(landing).getNextStartedActivity().getStringExtra("pid"));
		landing.findViewById(R.id.button_all_videos).performClick();
		// The full list for this programme has seven videos, one more than the six featured ones.
		assertEquals(7, rowsOf(follow(landing, VideoList.class)).getAdapter().getCount());

		landing.findViewById(R.id.thumb_wrapper).performClick();
		Intent play = shadowOf(landing).getNextStartedActivity();
		assertEquals(VideoPlayer_new.class.getName(), play.getComponent().getClassName());
		// The thumb replays the handed-over preview, not a featured row, and the landing finishes.
		assertEquals("drama/harbour-undercurrent/preview_07.mp4", play.getStringExtra("moviePath"));
		assertTrue(landing.isFinishing());
	}

	/** Share from the programme page, and from a landing reached through the video list. */
	@Test
	public void shareAsksALoginThatIsCancelledAndTheScreenStays() throws Exception {
		ProgrammePage page = openPage("1001");
		// Clearing the log and recording the newest dialog lets the checks below see only what
		// this click produced.
		ShadowLog.clear();
		Dialog before = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.button_facebook).performClick();
		idle();
		assertOnlyALoginWasAsked(page, before);

		VideoList videos = start(VideoList.class, new Intent().putExtra("pid", "1001")
				.putExtra("programmeTitle", "維港暗湧").putExtra("objectKey", ""));
		tap(rowsOf(videos), 0);
		VideoPlayer_new player = follow(videos, VideoPlayer_new.class);
		player.findViewById(R.id.button_back_video_wrapper).performClick();
		VideoLandingView landing = follow(player, VideoLandingView.class);
		rowsOf(landing);
		ShadowLog.clear();
		before = ShadowDialog.getLatestDialog();
		// without the page's paths in hand, the landing reads them from the page feed, off the UI thread
		ReflectionHelpers.setStaticField(Root.class, "app_instance", null);
		landing.findViewById(R.id.button_facebook).performClick();
		// Waits for the log entry since, with app_instance null, the login is asked from a
		// background thread.
		waitUntil("the login", () -> !ShadowLog.getLogsForTag("Facebook").isEmpty());
		assertOnlyALoginWasAsked(landing, before);
		assertNoRequestOnMainThread();
	}

	private static void assertOnlyALoginWasAsked(android.app.Activity screen, Dialog before) {
		assertEquals(1, ShadowLog.getLogsForTag("Facebook").size());
		// Exactly one entry, and it asks for a login; no share dialog or new screen may follow.
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.startsWith("login asked"));
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void oldPlayerPlaysTheVideoUnderTodaysKey() throws Exception {
		Calendar today = Calendar.getInstance();
		VideoPlayer player = start(VideoPlayer.class, new Intent().putExtra("pid", "1001")
				.putExtra("moviePath", "drama/harbour-undercurrent/preview_07.mp4"));
		// The key is computed from the day the test read before starting the player.
		assertEquals("http://203.0.113.10/2.0/getVideo.php?key=" + key(today)
				+ "&video_path=drama/harbour-undercurrent/preview_07.mp4", uri(player));
	}

	/** The old player's key: SHA-1 hex of the seed and yyyy-MM-dd, months and days zero-padded. */
	@Test
	public void oldPlayersKeyTakesTheZeroPaddedDate() throws Exception {
		// March shows both month and day padded, 2024-03-05; November 23 needs no padding.
		assertEquals("6e51edba6f2035972df9b3178094acf8d093a7ba", keyOn(new GregorianCalendar(2024, Calendar.MARCH, 5)));
		assertEquals("2c70f638a20dcccad6dfbc3779b516c31c5f9601", keyOn(new GregorianCalendar(2024, Calendar.NOVEMBER, 23)));
	}

	/** The key in the URI of an old player whose calendar says that day. */
	private static String keyOn(Calendar day) throws Exception {
		ActivityController<VideoPlayer> controller = Robolectric.buildActivity(VideoPlayer.class,
				new Intent().putExtra("pid", "1001").putExtra("moviePath", "a.mp4"));
		// Setting the private cal before setup makes the player build its key from the chosen day,
		// not from the current one.
		Field cal = VideoPlayer.class.getDeclaredField("cal");
		cal.setAccessible(true);
		cal.set(controller.get(), day);
		String uri = uri(controller.setup().get());
		assertTrue(uri, uri.endsWith("&video_path=a.mp4"));
		// Drops everything up to "?key=" and from the next "&", leaving only the key.
		return uri.replaceFirst(".*\\?key=", "").replaceFirst("&.*", "");
	}

	private static String key(Calendar day) throws Exception {
		// Calendar.MONTH counts from 0, hence the + 1; %02d pads, so 5 March 2024 becomes
		// 2024-03-05.
		String date = String.format("%04d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DATE));
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(("SEED_PLACEHOLDER" + date).getBytes())) {
			// For a byte, %02x prints it as unsigned two hex digits, so a negative byte gives e.g.
			// ff and the key is always 40 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
