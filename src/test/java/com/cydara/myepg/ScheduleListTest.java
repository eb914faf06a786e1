/*
 * Opens a channel's day schedule and checks its seven date buttons, which rows each day lists, the
 * single on-air mark, and where tapping a row leads. Days are compared as broadcast days running
 * from 07:00 to 06:59, worked out from LocalDateTime.now(), so the expected buttons follow the
 * clock the test runs at. The first test clicks each button in turn and waits for the list's
 * adapter to be replaced before reading rows. The second reads each started intent once, so each
 * tap's check sees only the screen that tap opened.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A channel's day schedule, its seven date buttons, the row on air now, and where rows lead.
 */
public class ScheduleListTest extends GuideTestBase {
	/**
	 * Indexed with Sunday first; DayOfWeek numbers Monday 1 to Sunday 7, so value % 7 sends Sunday
	 * to 0 and Monday to 1.
	 */
	private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

	private static ScheduleList openChannel(String code) throws Exception {
		// The channel code travels in the indexKey extra.
		ScheduleList schedule = start(ScheduleList.class, new Intent().putExtra("indexKey", code));
		rowsOf(schedule);
		return schedule;
	}

	private static int bg(DateButton button) {
		// Returns the resource id the background was inflated from, which is how bg_today is told
		// apart from bg_days.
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

	private static LocalDateTime startsAt(ListView list, int position) {
		String start = ((ScheduleProgramme) list.getAdapter().getItem(position)).start_datetime;
		// start_datetime must match this pattern exactly; any other form throws
		// DateTimeParseException and fails the test.
		return LocalDateTime.parse(start, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** A broadcast day runs from 07:00 to 06:59 next morning: a time 7 hours back falls on its date. */
	private static LocalDate broadcastDay(LocalDateTime t) {
		// For example 2026-01-05 03:00 minus 7 hours is 2026-01-04 20:00, so that programme
		// belongs to 4 January.
		return t.minusHours(7).toLocalDate();
	}

	@Test
	public void eachDateButtonListsItsDayWithTodaysRowOnAirMarked() throws Exception {
		final ScheduleList schedule = openChannel("b");
		final ListView list = schedule.getListView();
		assertEquals("星光台", texts(schedule.findViewById(R.id.main_title)).get(0));

		// the buttons start on the day that holds now (until 06:59 the day before)
		LocalDateTime now = LocalDateTime.now();
		ViewGroup buttons = (ViewGroup) schedule.findViewById(R.id.top_container);
		assertEquals(7, buttons.getChildCount());
		for (int i = 0; i < 7; i++) {
			LocalDate day = broadcastDay(now).plusDays(i);
			DateButton button = (DateButton) buttons.getChildAt(i);
			assertEquals(WEEKDAYS[day.getDayOfWeek().getValue() % 7], texts(button).get(0));
			assertEquals(Integer.toString(day.getDayOfMonth()), texts(button).get(1));
			if (i > 0) {
				// Taken before the click so the wait can tell when the screen has swapped in a new
				// adapter for the chosen day.
				final ListAdapter shown = list.getAdapter();
				button.performClick();
				waitUntil("the list of button " + i, new Callable<Boolean>() {
					public Boolean call() {
						return list.getAdapter() != shown;
					}
				});
			}
			// Button 0 needs no click, since it is the one selected when the screen opens.
			assertEquals(R.drawable.bg_today, bg(button));

			// every row falls on the button's day; today's marks the last one that has started
			for (int r = 0; r < list.getAdapter().getCount(); r++) {
				assertEquals(day, broadcastDay(startsAt(list, r)));
			}
			List<Integer> marked = onAirRows(list);
			// Only the first day, which holds now, may mark a row; later days mark none.
			assertEquals(i == 0 ? 1 : 0, marked.size());
			if (i == 0) {
				int onAir = marked.get(0);
				// The marked row has started and the next one, if any, has not, so the mark sits
				// on the last row that has begun.
				assertFalse(startsAt(list, onAir).isAfter(LocalDateTime.now()));
				if (onAir + 1 < list.getAdapter().getCount()) {
					assertTrue(startsAt(list, onAir + 1).isAfter(LocalDateTime.now()));
				}
			}
		}
		// Once later days have been chosen, the first button falls back to the plain background.
		assertEquals(R.drawable.bg_days, bg((DateButton) buttons.getChildAt(0)));
	}

	private static int firstSlot(ListView list, String time) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are HH:mm, e.g. "2026-01-05 12:30:00"
			// gives "12:30"; the first row at that time wins.
			if (((ScheduleProgramme) list.getAdapter().getItem(i)).start_datetime.substring(11, 16).equals(time)) {
				return i;
			}
		}
		// Throwing here fails the test with the missing time named.
		throw new AssertionError("no slot at " + time);
	}

	@Test
	public void rowTapOpensTheEpisodeTheProgrammeOrNothing() throws Exception {
		ScheduleList schedule = openChannel("a");
		ListView list = schedule.getListView();

		// 12:30: an episode of a programme with a page
		tap(list, firstSlot(list, "12:30"));
		// getNextStartedActivity removes the intent it returns, so the next tap's check starts
		// empty.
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
			// The row's object itself is handed over through Root's transfer store under
			// objectKey, not copied into extras.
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
		// Null means the tap started no screen at all.
		assertNull(shadowOf(schedule).getNextStartedActivity());
		assertEquals(View.INVISIBLE, row(list, firstSlot(list, "02:00")).findViewById(R.id.arrow).getVisibility());
	}
}
