/*
 * Runs the app from its launcher intent like a user would, then prints each screen it reaches.
 * Main is started and printed, the test waits until Main has started its next screen, then follows
 * to the on-air list and prints its title, visible texts and every row.
 */
package com.cydara.myepg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start command (mvn -q test -Dtest=StartApp): the app in its host here, Robolectric, against
 * the stub server. Root and Main start from the launcher intent, then the app is followed to the
 * on-air list; each screen reached is printed with its title and the texts its views show.
 */
public class StartApp extends GuideTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cydara.myepg");
		final Main main = start(Main.class, launch);
		print(main);
		// Main picks its next screen only after its version check answers, so the on-air list
		// cannot be followed before this.
		waitUntil("Main to open the next screen", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		OnAirList onAir = follow(main, OnAirList.class);
		rowsOf(onAir);
		print(onAir);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		System.out.println("   " + texts(screen.getWindow().getDecorView()));
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// Screens with no list, or a list with no adapter yet, print only their title and texts.
		if (list != null && list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println("   row " + i + ": " + texts(row(list, i)));
			}
		}
	}
}
