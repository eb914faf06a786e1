package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cydara.myepg.components.DateButton;
import com.cydara.myepg.model.ScheduleProgramme;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 5: a channel's day schedule, its seven date buttons, the row on air now, and where rows lead.
 */
public class ScheduleListTest extends GuideTestBase {
	private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

	private static ScheduleList openChannel(String code) throws Exception {
		ScheduleList schedule = start(ScheduleList.class, new Intent().putExtra("indexKey", code));
		rowsOf(schedule);
		return schedule;
	}

	private static int bg(DateButton button) {
		return shadowOf(button.findViewById(R.id.main_content).getBackground()).getCreatedFromResId();
	}

	private static List<Integer> onAirRows(ListView list) {
		List<Integer> ret = new ArrayList<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row(list, i).findViewById(R.id.on_air).getVisibility() == View.VISIBLE) {
				ret.add(i);
			}
		}
		return ret;
	}

	@Test
	public void todayWithDateButtonsAndTheRowOnAirMarked() throws Exception {
		final ScheduleList schedule = openChannel("a");
		final ListView list = schedule.getListView();
		assertEquals("港灣台", texts(schedule.findViewById(R.id.main_title)).get(0));

		// the buttons start on the server's day, or the day before until 06:59
		Calendar day = Calendar.getInstance();
		if (day.get(Calendar.HOUR_OF_DAY) <= 6) {
			day.add(Calendar.DATE, -1);
		}
		ViewGroup buttons = (ViewGroup) schedule.findViewById(R.id.top_container);
		assertEquals(7, buttons.getChildCount());
		for (int i = 0; i < 7; i++) {
			DateButton button = (DateButton) buttons.getChildAt(i);
			assertEquals(WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1], texts(button).get(0));
			assertEquals(Integer.toString(day.get(Calendar.DATE)), texts(button).get(1));
			assertEquals(i == 0 ? R.drawable.bg_today : R.drawable.bg_days, bg(button));
			day.add(Calendar.DATE, 1);
		}

		// the last programme that started before now is on air
		List<Integer> marked = onAirRows(list);
		assertEquals(1, marked.size());
		int onAir = marked.get(0);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		assertTrue(format.parse(((ScheduleProgramme) list.getAdapter().getItem(onAir)).start_datetime).before(now));
		if (onAir + 1 < list.getAdapter().getCount()) {
			assertTrue(!format.parse(((ScheduleProgramme) list.getAdapter().getItem(onAir + 1)).start_datetime).before(now));
		}

		// another day: a new list with no row on air, and the highlight moves
		final ListAdapter today = list.getAdapter();
		buttons.getChildAt(2).performClick();
		waitUntil("the other day's list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != today;
			}
		});
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 2);
		String laterDay = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
		assertTrue(((ScheduleProgramme) list.getAdapter().getItem(0)).start_datetime.startsWith(laterDay));
		assertEquals(0, onAirRows(list).size());
		assertEquals(R.drawable.bg_today, bg((DateButton) buttons.getChildAt(2)));
		assertEquals(R.drawable.bg_days, bg((DateButton) buttons.getChildAt(0)));
	}

	private static int firstSlot(ListView list, String time) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ScheduleProgramme) list.getAdapter().getItem(i)).start_datetime.substring(11, 16).equals(time)) {
				return i;
			}
		}
		throw new AssertionError("no slot at " + time);
	}

	@Test
	public void rowTapOpensTheEpisodeTheProgrammeOrNothing() throws Exception {
		ScheduleList schedule = openChannel("a");
		ListView list = schedule.getListView();

		// 12:30: an episode of a programme with a page
		tap(list, firstSlot(list, "12:30"));
		Intent next = shadowOf(schedule).getNextStartedActivity();
		assertEquals(EpisodeView.class.getName(), next.getComponent().getClassName());
		assertEquals("full", next.getStringExtra("mode"));
		assertEquals("100105", next.getStringExtra("eid"));

		// 09:00 with a page and 06:00 without one: a description only, handed over as it is
		for (String time : new String[] {"09:00", "06:00"}) {
			int position = firstSlot(list, time);
			tap(list, position);
			next = shadowOf(schedule).getNextStartedActivity();
			assertEquals("scheduledProgramme", next.getStringExtra("mode"));
			assertSame(list.getAdapter().getItem(position),
					((Root) schedule.getApplication()).getTransferObject(next.getStringExtra("objectKey")));
		}

		// 00:00: nothing but a page
		tap(list, firstSlot(list, "00:00"));
		next = shadowOf(schedule).getNextStartedActivity();
		assertEquals(ProgrammePage.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("pid"));

		// 02:00: neither a page nor a description
		tap(list, firstSlot(list, "02:00"));
		assertNull(shadowOf(schedule).getNextStartedActivity());
		assertEquals(View.INVISIBLE, row(list, firstSlot(list, "02:00")).findViewById(R.id.arrow).getVisibility());
	}
}
