/*
 * Starts OnAirList against the served schedule and checks each row's record, texts, air-code
 * icons, availability dots and arrow. It then checks that a phone-sized layout fits every row
 * above the ad. Another test taps each row and works out the screen it expects from the record's
 * has_PP, episode_id and episode_description. Two more use useProxy to point the app at a local
 * port, one that accepts but never answers and one that is closed, to drive the retry, toast and
 * close paths.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydara.myepg.model.ScheduleProgramme;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The on-air list, one row per channel with a programme on air now, and where a tap on
 * each row leads.
 */
public class OnAirListTest extends GuideTestBase {

	@Test
	public void rowsShowEachChannelsCurrentProgrammeInChannelOrder() throws Exception {
		OnAirList onAir = start(OnAirList.class, new Intent());
		ListView list = rowsOf(onAir);
		assertEquals("myEPG - 播放中", onAir.getTitle());

		// mytv has no timetable, so it has no row
		List<String> codes = Arrays.asList("a", "b", "j", "p");
		// Only the four channels with a programme on air produce rows, in this order.
		assertEquals(codes.size(), list.getAdapter().getCount());
		for (int i = 0; i < codes.size(); i++) {
			ScheduleProgramme record = (ScheduleProgramme) list.getAdapter().getItem(i);
			assertEquals(codes.get(i), record.network_code);
			assertEquals("true", record.is_on_air);
			View row = row(list, i);
			// The row's two texts are the Chinese title and the five characters from index 11 of
			// start_datetime, the hour and minute when a ten-character date and a separator come
			// first.
			assertEquals(Arrays.asList(record.title_zh, record.start_datetime.substring(11, 16)), texts(row));
			// One icon per comma-separated air code, so a value such as "x,y" gives two children.
			assertEquals(record.air_codes.split(",").length, ((ViewGroup) row.findViewById(R.id.row_air_codes)).getChildCount());
			// availability dots only on channels a, b and c
			int dots = ((ViewGroup) row.findViewById(R.id.onair_icon_layout)).getChildCount();
			// Only rows 0 and 1 carry the two availability dots; the later rows have none.
			assertEquals(i < 2 ? 2 : 0, dots);
			boolean more = record.episode_description.length() > 0 || record.has_PP.equals("true");
			// The arrow shows when there is more to open, either an episode description or a
			// programme page. Otherwise it is INVISIBLE rather than GONE, so the row keeps its
			// width.
			assertEquals(more ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.arrow).getVisibility());
		}

		// on a phone every row shows, above a banner-sized ad
		layOut(onAir);
		assertEquals(50, onAir.findViewById(R.id.ad_block).getHeight());
		assertEquals(codes.size(), list.getChildCount());
		// Every row is laid out and the last one ends within the list's height, so nothing needs
		// scrolling.
		assertTrue(list.getChildAt(codes.size() - 1).getBottom() <= list.getHeight());
	}

	@Test
	public void tapOpensTheEpisodeOrTheProgrammeAsTheRowAllows() throws Exception {
		OnAirList onAir = start(OnAirList.class, new Intent());
		ListView list = rowsOf(onAir);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ScheduleProgramme record = (ScheduleProgramme) list.getAdapter().getItem(i);
			// Each tap's intent is consumed by getNextStartedActivity, so each check sees only
			// that row's start, or null.
			tap(list, i);
			Intent next = shadowOf(onAir).getNextStartedActivity();
			boolean hasPage = record.has_PP.equals("true");
			// The branch order matters: a page with an episode id wins over a description, and a
			// description wins over a plain page. A row with none of these starts nothing.
			if (hasPage && record.episode_id.length() > 0) {
				assertEquals(EpisodeView.class.getName(), next.getComponent().getClassName());
				assertEquals("full", next.getStringExtra("mode"));
				assertEquals(record.episode_id, next.getStringExtra("eid"));
			} else if (record.episode_description.length() > 0) {
				assertEquals(EpisodeView.class.getName(), next.getComponent().getClassName());
				assertEquals("scheduledProgramme", next.getStringExtra("mode"));
				// assertSame shows the record object itself was stored in Root's transfer table
				// under objectKey.
				assertSame(record, ((Root) onAir.getApplication()).getTransferObject(next.getStringExtra("objectKey")));
			} else if (hasPage) {
				assertEquals(ProgrammePage.class.getName(), next.getComponent().getClassName());
				assertEquals(record.programme_id, next.getStringExtra("pid"));
			} else {
				assertNull(next);
			}
		}
	}

	@Test
	public void aServerThatNeverAnswersIsAskedAgain() throws Exception {
		// Port 0 lets the system pick a free port. Connections queue in the backlog, but nothing
		// is ever read or written, so each request waits without an answer.
		ServerSocket silent = new ServerSocket(0);
		useProxy(silent.getLocalPort());
		final OnAirList onAir = start(OnAirList.class, new Intent());
		// The dialog from the first load; a different latest dialog means the screen has tried
		// again.
		final Dialog first = ShadowDialog.getLatestDialog();
		waitUntil("the second try", () -> ShadowDialog.getLatestDialog() != first);
		// Closing the socket turns later tries into refused connections, after which the screen
		// must give up and finish.
		silent.close();
		waitUntil("the screen to close", () -> onAir.isFinishing());
	}

	@Test
	public void noChannelsAfterFiveTriesToastsAndCloses() throws Exception {
		// The port is bound and then released, so connections to it are refused at once.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		useProxy(closed.getLocalPort());
		final OnAirList onAir = start(OnAirList.class, new Intent());
		waitUntil("the screen to close", new Callable<Boolean>() {
			public Boolean call() {
				return onAir.isFinishing();
			}
		});
		// The exact message toasted when no channels could be loaded.
		assertTrue(ShadowToast.showedToast("無法鏈接服務器請檢查網絡鏈接。"));
	}
}
