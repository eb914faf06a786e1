/*
 * Starts ChannelList against the stub server and checks the five channel rows. It checks that a
 * row's icon arrives from a background download and that tapping a row opens the matching
 * ScheduleList. It also checks that the myTV row lists four uploads with relative times.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The channel list, where each channel leads, and the myTV uploads.
 */
public class ChannelListTest extends GuideTestBase {

	@Test
	public void oneIconRowPerChannelEachOpeningItsSchedule() throws Exception {
		ChannelList channels = start(ChannelList.class, new Intent());
		ListView list = rowsOf(channels);
		assertEquals(5, list.getAdapter().getCount());
		final ImageView icon = (ImageView) row(list, 0).findViewById(R.id.icon);
		// The icon comes from a background download, so the looper is run until the drawable is
		// set.
		waitUntil("the channel icon", new Callable<Boolean>() {
			public Boolean call() {
				return icon.getDrawable() != null;
			}
		});

		tap(list, 1);
		ScheduleList schedule = follow(channels, ScheduleList.class);
		assertEquals("b", schedule.getIntent().getStringExtra("indexKey"));
	}

	@Test
	public void mytvOpensTheUploadsNewestFirst() throws Exception {
		ChannelList channels = start(ChannelList.class, new Intent());
		ListView list = rowsOf(channels);
		tap(list, 4);
		MytvList mytv = follow(channels, MytvList.class);
		ListView uploads = rowsOf(mytv);
		assertEquals(4, uploads.getAdapter().getCount());
		// The fourth text of each row is the relative upload time, which moves from minutes to
		// hours to days.
		assertEquals(Arrays.asList("維港暗湧", "碼頭夜雨", "第5集", "25分鐘前"), texts(row(uploads, 0)));
		assertEquals(Arrays.asList("3小時前", "1日前", "3日前"), Arrays.asList(texts(row(uploads, 1)).get(3),
				texts(row(uploads, 2)).get(3), texts(row(uploads, 3)).get(3)));
	}
}
