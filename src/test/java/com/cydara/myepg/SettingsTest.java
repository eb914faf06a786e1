/*
 * Follows Settings from a programme page's options menu, saves a text size through its dialog and
 * checks that three detail screens show that size, then opens About. textSizeDialog taps the first
 * row and returns the newest dialog; choose picks an item and presses a button. A choice counts
 * only when confirmed, and the saved index is what every later screen reads, so the steps must run
 * in this order.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Settings from the options menu; the text size it saves is the one the detail screens
 * show, and its About row opens the About page.
 */
public class SettingsTest extends GuideTestBase {

	private static AlertDialog textSizeDialog(SettingList settings) {
		tap(settings.getListView(), 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("字體", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void choose(AlertDialog dialog, int item, int button) {
		shadowOf(dialog).clickOnItem(item);
		// Clicking an item only moves the check; the button pressed decides whether the choice is
		// kept.
		dialog.getButton(button).performClick();
		idle();
	}

	private static float textSize(final Activity screen) throws Exception {
		final TextView description = (TextView) screen.findViewById(R.id.description);
		waitUntil("the description", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for text because the size is read only once the screen has filled its
				// description.
				return description.getText().length() > 0;
			}
		});
		return description.getTextSize();
	}

	@Test
	public void textSizeIsSavedFromItsDialogAndShownInDetailsAndAboutOpens() throws Exception {
		ProgrammePage page = PageTestBase.openPage("1001");
		shadowOf(page).clickMenuItem(R.id.settings);
		// Choosing Settings from the menu finishes the page as it opens the settings list.
		assertTrue(page.isFinishing());
		SettingList settings = follow(page, SettingList.class);
		ListView list = settings.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(Arrays.asList("字體"), texts(row(list, 0)));
		assertEquals(Arrays.asList("關於myEPG (版本3.3.0)"), texts(row(list, 1)));

		AlertDialog dialog = textSizeDialog(settings);
		assertEquals(Arrays.asList("小", "標準", "大", "加大"), Arrays.asList(shadowOf(dialog).getItems()));
		// Index 1, 標準, is checked when nothing has been saved.
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// Cancelling discards choice 3, so the reopened dialog still checks 1.
		choose(dialog, 3, AlertDialog.BUTTON_NEGATIVE);
		dialog = textSizeDialog(settings);
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		choose(dialog, 2, AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, textSizeDialog(settings).getListView().getCheckedItemPosition());

		// Index 2 maps to 19sp; getTextSize returns pixels, so the expected value is converted
		// with the device's display metrics.
		float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, settings.getResources().getDisplayMetrics());
		// A fresh page is opened so its detail screens start after the new size was saved.
		page = PageTestBase.openPage("1001");
		page.findViewById(R.id.des_header).performClick();
		assertEquals(large, textSize(follow(page, ProgrammeDescription.class)), 0.01);
		page.findViewById(R.id.latest_block).performClick();
		assertEquals(large, textSize(follow(page, EpisodeView.class)), 0.01);
		Gallery cast = (Gallery) page.findViewById(R.id.cast_gallery);
		cast.performItemClick(cast.getAdapter().getView(0, null, cast), 0, 0);
		assertEquals(large, textSize(follow(page, CastView.class)), 0.01);

		// The list still belongs to the settings screen, which stays open behind the detail
		// screens.
		tap(list, 1);
		AboutView about = follow(settings, AboutView.class);
		WebView web = (WebView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
	}
}
