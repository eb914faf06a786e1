/*
 * Checks the shared options menu from two kinds of screen. For each of four menu items it starts a
 * fresh screen, clicks the item, and expects the matching activity to be started and the current
 * screen to be finishing. The same loop runs once from a list screen and once from a detail
 * screen.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The options menu of list and detail screens opens its screen and closes the current one.
 */
public class MenuTest extends GuideTestBase {
	/**
	 * ITEMS and SCREENS are parallel arrays: index i pairs a menu id with the activity it must
	 * start, so both need the same length and order.
	 */
	private static final int[] ITEMS = {R.id.on_air, R.id.channels, R.id.categories, R.id.settings};
	private static final Class<?>[] SCREENS = {OnAirList.class, ChannelList.class, CategoryList.class, SettingList.class};

	private static void assertMenuOpensEachScreen(Class<? extends Activity> from, Intent intent) {
		for (int i = 0; i < ITEMS.length; i++) {
			// A new screen is started for each item, because the previous one is already finishing
			// after its click.
			Activity screen = start(from, intent);
			assertTrue(shadowOf(screen).clickMenuItem(ITEMS[i]));
			assertEquals(SCREENS[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void listScreensMenu() {
		assertMenuOpensEachScreen(SettingList.class, new Intent());
	}

	@Test
	public void detailScreensMenu() {
		// The detail screen is started with a pid and an empty objectKey.
		assertMenuOpensEachScreen(ProgrammeDescription.class, new Intent().putExtra("pid", "1001").putExtra("objectKey", ""));
	}
}
