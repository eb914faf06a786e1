/*
 * Checks, under Robolectric, how long Root keeps its cached featured videos, mytv list and channel
 * days and which key each lives under, then the URLs AppData builds and the text size it maps from
 * a saved index. The cache test reads Root's private cachedObjects map by reflection to measure
 * each entry's remaining life. The text-size test saves through AppData and reads back on a bare
 * activity, so each assertion depends on the save just before it.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.cydara.myepg.model.CachedObject;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.utils.AppData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * The rules the guide's screens rest on: Root's caches and AppData's URLs and text size.
 */
public class RootCacheAndAppDataTest extends GuideTestBase {

	@SuppressWarnings("unchecked")
	private static long minutesCached(Root root, String key) throws Exception {
		// Reads the private map by name, so renaming cachedObjects in Root breaks this helper with
		// NoSuchFieldException.
		Field field = Root.class.getDeclaredField("cachedObjects");
		field.setAccessible(true);
		CachedObject cached = ((Map<String, CachedObject>) field.get(root)).get(key);
		// Rounds the remaining milliseconds to whole minutes, so the few milliseconds spent
		// between caching and reading still give exactly 10 or 60; a key with no entry leaves
		// cached null and this line throws.
		return Math.round((cached.expiryDate.getTime() - new Date().getTime()) / 60000.0);
	}

	@Test
	public void cachesKeepAnHourAndFeaturedVideosTenMinutes() throws Exception {
		Root root = (Root) RuntimeEnvironment.getApplication();
		Object videos = root.getCachedFeaturedVideos(root);
		// The same instance on the second call shows the value came from the cache and not from a
		// second fetch.
		assertSame(videos, root.getCachedFeaturedVideos(root));
		assertEquals(10, minutesCached(root, "featured-videos"));

		Object mytv = root.getCachedMytvList();
		assertSame(mytv, root.getCachedMytvList());
		assertEquals(60, minutesCached(root, "mytv-video"));

		// a channel's day is one entry, whatever time it was asked at
		String now = Long.toString(new Date().getTime() / 1000);
		Object day = root.getCachedScheduleList("a", now, "2026-1-5");
		assertSame(day, root.getCachedScheduleList("a", "0", "2026-1-5"));
		assertNotSame(day, root.getCachedScheduleList("b", now, "2026-1-5"));
		// The key is schedule-list, the channel and the date with no separator between the first
		// two; the time argument plays no part, which is why the call with "0" above hit the same
		// entry.
		assertEquals(60, minutesCached(root, "schedule-lista-2026-1-5"));
	}

	@Test
	public void urlsJoinTheirValues() {
		ArrayList<Channel> channels = new ArrayList<Channel>(Arrays.asList(
				new Channel("a", "港灣台", "Harbour", "", ""), new Channel("b", "星光台", "Starlight", "", "")));
		assertEquals("http://guide.example/2.1/epg_current.php?channel=a,b", AppData.getOnAirProgrammeUrl(channels));
		// An empty list leaves the parameter empty, with no stray comma.
		assertEquals("http://guide.example/2.1/epg_current.php?channel=", AppData.getOnAirProgrammeUrl(new ArrayList<Channel>()));
		assertEquals("http://guide.example/2.1/epg_schedule.php?channel=a&st=100", AppData.getScheduleProgrammeUrl("a", "100"));
	}

	@Test
	public void textSizeFollowsTheSavedIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// With nothing saved yet, the size is 17.
		assertEquals(17, AppData.getTextSize(activity));
		AppData.saveTextSizeIndex(activity, 3);
		assertEquals(3, AppData.getTextSizeIndex(activity));
		assertEquals(21, AppData.getTextSize(activity));
		AppData.saveTextSizeIndex(activity, 7);
		// An index past the four the settings dialog offers still maps to a size, 15.
		assertEquals(15, AppData.getTextSize(activity));
		assertEquals(R.drawable.aircode_hd, AppData.getDrawableResourceIdByName(activity, "aircode_hd"));
	}
}
