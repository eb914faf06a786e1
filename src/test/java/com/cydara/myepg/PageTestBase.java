/*
 * Static helpers shared by the tests of category and programme screens, built on GuideTestBase's
 * start and waitUntil. They open a ProgrammePage and wait for its content, read a TextView's text,
 * tap a Gallery item, and inspect the next started screen without consuming it. They also wait for
 * an ImageView's drawable to report its width, and format a date relative to today.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Helpers for the screens of categories, programme pages and what they open. */
public abstract class PageTestBase extends GuideTestBase {

	/** ProgrammePage opened with a pid, as every caller opens it, once its content is built. */
	protected static ProgrammePage openPage(String pid) throws Exception {
		// Only the pid extra is set. Waiting for a non-empty title is how the helper knows the
		// page content has been filled in after start returns.
		ProgrammePage page = start(ProgrammePage.class, new Intent().putExtra("pid", pid));
		TextView title = (TextView) page.findViewById(R.id.p_title);
		waitUntil("programme page " + pid, () -> title.length() > 0);
		return page;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void tapItem(Gallery gallery, int position) {
		// The clicked view is built from the adapter instead of being taken from the gallery's
		// children, so it works before any layout. The position doubles as the item id.
		gallery.performItemClick(gallery.getAdapter().getView(position, null, gallery), position, position);
	}

	/** The screen the activity asked for, left in place for follow(). */
	protected static Intent next(Activity from, Class<?> expected) {
		// Peeking leaves the intent queued, so a later follow() can still start it, and a second
		// next() sees the same intent.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The width of the image the view shows once its download has landed (the stub images differ in size). */
	protected static int imageWidth(ImageView view) throws Exception {
		waitUntil("an image", () -> view.getDrawable() != null);
		// The drawable's intrinsic width identifies which image landed, since the served images
		// have different widths.
		return view.getDrawable().getIntrinsicWidth();
	}

	protected static String day(int offset, String pattern) {
		// Uses the device's current date, so day(1, "yyyy/MM/dd") is tomorrow in that pattern; a
		// negative offset counts back.
		return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern(pattern));
	}
}
