/*
 * Exercises EPGDialog, FeaturedProgrammesLayout and AdFactory the way a caller would, each test on
 * a freshly started SettingList screen. The dialog test checks that EPGDialog keeps one progress
 * dialog up at a time and that its no-network alert closes on OK. The featured test loads the
 * cached feed on a worker thread, waits for the layout to fetch one image per item, then checks
 * the scroll snap. The ad test checks the parameter string that the ad spec builds once a key is
 * allocated and updateAd has run.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.adServing.AdFactory;
import com.cydara.myepg.components.FeaturedProgrammesLayout;
import com.cydara.myepg.model.FeaturedProgrammes;
import com.cydara.myepg.utils.EPGDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The library calls nothing in the app makes, each called as its callers would. */
public class LibraryCallsTest extends GuideTestBase {

	@Test
	public void epgDialogShowsOneSpinnerAtATimeAndTheNoNetworkPromptClosesOnOk() {
		Activity screen = start(SettingList.class, new Intent());
		EPGDialog.showProgressDialog(screen);
		// getLatestDialog is read straight after each show call, so first and second are the
		// dialogs created by those two calls.
		ProgressDialog first = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.loading), shadowOf(first).getMessage().toString());
		assertTrue(shadowOf(first).isCancelable());
		// The two-argument form sets cancelability, and showing a second spinner must hide the
		// first. dismissProgressDialog takes no dialog, so it closes whichever one is current.
		EPGDialog.showProgressDialog(screen, false);
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertFalse(shadowOf(second).isCancelable());
		EPGDialog.dismissProgressDialog();
		assertFalse(second.isShowing());

		EPGDialog.promptNoNetworkConnectivityDialog(screen);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.warning_no_network_msg),
				((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
		assertEquals(screen.getString(R.string.ok), prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work, so the dismissal triggered by the OK click has
		// happened before isShowing is read.
		idle();
		assertFalse(prompt.isShowing());
	}

	@Test
	public void featuredProgrammesLayoutShowsEachItemsImageAndSnapsToTheNearest() throws Exception {
		final Activity screen = start(SettingList.class, new Intent());
		final List<ArrayList<FeaturedProgrammes>> feed = new ArrayList<ArrayList<FeaturedProgrammes>>();
		// The feed is fetched on a plain thread rather than the main one, and the result is handed
		// back through the list that waitUntil polls.
		new Thread() {
			public void run() {
				feed.add(((Root) screen.getApplication()).getCachedFeaturedProgrammes(screen));
			}
		}.start();
		waitUntil("the featured programmes", new Callable<Boolean>() {
			public Boolean call() {
				return !feed.isEmpty();
			}
		});
		ArrayList<FeaturedProgrammes> items = feed.get(0);
		assertEquals(4, items.size());

		FeaturedProgrammesLayout layout = new FeaturedProgrammesLayout(screen);
		// setFeatureItems fills the layout's first child, a LinearLayout, with one ImageView per
		// item, so the child count must equal the item count.
		layout.setFeatureItems(items, 10);
		final LinearLayout images = (LinearLayout) layout.getChildAt(0);
		assertEquals(items.size(), images.getChildCount());
		waitUntil("the images", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < images.getChildCount(); i++) {
					if (((ImageView) images.getChildAt(i)).getDrawable() == null) {
						return false;
					}
				}
				return true;
			}
		});
		// Checks that the image downloads just awaited were not made on the main thread.
		assertNoRequestOnMainThread();
		for (int i = 0; i < items.size(); i++) {
			BitmapDrawable image = (BitmapDrawable) ((ImageView) images.getChildAt(i)).getDrawable();
			// The image URL is the failure message, so a missing bitmap names the item it belongs
			// to.
			assertNotNull(items.get(i).programme_image, image.getBitmap());
			assertEquals(225, image.getBitmap().getWidth());
		}

		// Gives the layout a 300x95 viewport and scrolls it to x=350, between items. The ACTION_UP
		// then starts the snap, and one second of looper time lets it settle at 450 before the
		// position is read.
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(95, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 300, 95);
		layout.scrollTo(350, 0);
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 150, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(450, layout.getScrollX());
	}

	@Test
	public void adFactoryGivesAnAdViewShowingTheSpecForTheKeyAndDevice() {
		Activity screen = start(SettingList.class, new Intent());
		// The key is allocated before updateAd runs with the current orientation, so getAdView
		// returns a spec built from both.
		AdFactory.allocateKey("YOUR_AD_UNIT/news");
		AdFactory.updateAd(screen.getResources().getConfiguration().orientation, screen, false);
		// Pins the key, sz=3x2, the empty targeting fields, size profile S and the 318x53 custom
		// size reported for the test device.
		assertEquals("[ad_unit=YOUR_AD_UNIT/news;sz=3x2;sect1=;sect2=;channel=;type=;premium=;dtype=;dmodel=;ord=,"
				+ " size_profile=S, custom_size=318x53]", AdFactory.getAdView(screen).getAdSpec().generateParameters(screen).toString());
	}
}
