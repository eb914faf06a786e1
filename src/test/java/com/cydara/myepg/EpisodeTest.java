/*
 * Follows ProgrammePage to EpisodeList and EpisodeView, and ScheduleList rows to EpisodeView. It
 * checks the shown texts, the preview's video path and the programme button, and it expects
 * episodes listed newest first.
 */
package com.cydara.myepg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.AppData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** EpisodeList from the programme page, and EpisodeView in its ways in. */
public class EpisodeTest extends PageTestBase {

	/**
	 * EpisodeView fills its title only after a download, so texts are read once the title is
	 * non-empty.
	 */
	private static EpisodeView loaded(EpisodeView view) throws Exception {
		TextView title = (TextView) view.findViewById(R.id.title);
		waitUntil("the episode", () -> title.length() > 0);
		return view;
	}

	@Test
	public void episodeListShowsTitlesAndOpensTheEpisodeWhosePreviewPlays() throws Exception {
		ProgrammePage page = openPage("1001");
		page.findViewById(R.id.episode_header).performClick();
		EpisodeList episodes = follow(page, EpisodeList.class);
		ListView list = rowsOf(episodes);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(asList("第8集 迷霧再起"), texts(row(list, 0)));
		assertEquals(asList("第1集 貨櫃"), texts(row(list, 7)));

		tap(list, 1);
		EpisodeView view = loaded(follow(episodes, EpisodeView.class));
		assertEquals(asList("第7集 夜航", "維港暗湧", "播出日期:" + day(1, "yyyy.MM.dd") + " 20:30",
				"家輝喬裝船員登上貨輪，詠心在岸上發現證人失蹤。", "預告"), texts(view.findViewById(android.R.id.content)));
		view.findViewById(R.id.button_preview).performClick();
		assertEquals("drama/harbour-undercurrent/preview_07.mp4", next(view, VideoPlayer_new.class).getStringExtra("moviePath"));
		// Clicking the preview also records the video in the static Root.videoPlaying, checked
		// here by its vid.
		assertEquals("1001v01", Root.videoPlaying.vid);
	}

	/**
	 * Returns the first row whose programme id and episode id both match; the loop has no bound of
	 * its own.
	 */
	private static int rowOf(ListView schedule, String pid, String eid) {
		for (int i = 0; ; i++) {
			ScheduleProgramme p = (ScheduleProgramme) schedule.getAdapter().getItem(i);
			if (p.programme_id.equals(pid) && p.episode_id.equals(eid)) {
				return i;
			}
		}
	}

	@Test
	public void scheduleRowsOpenTheEntryHandedOverOrTheEpisodeDownloadedInFullMode() throws Exception {
		// Text size index 3 is saved before the screen starts, and the description's 21 px text
		// size below is the result checked.
		AppData.saveTextSizeIndex(RuntimeEnvironment.getApplication(), 3);
		ScheduleList schedule = start(ScheduleList.class, new Intent().putExtra("indexKey", "a"));
		ListView list = rowsOf(schedule);
		// An empty episode id marks the entry that the schedule hands over itself, so its texts
		// are there without a download.
		tap(list, rowOf(list, "4001", ""));
		EpisodeView entry = follow(schedule, EpisodeView.class);
		// today's list is the day that holds now, from 07:00 (until 06:59 the day before)
		String today = LocalDateTime.now().minusHours(7).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
		// This handed-over entry puts a space after the colon in its date line, unlike the
		// downloaded episodes' date lines.
		assertEquals(asList("廚房大掃除", "家居好幫手", "播出日期: " + today + " 09:00",
				"教你用梳打粉清走爐頭油污，再示範自製環保清潔劑。", "節目"), texts(entry.findViewById(android.R.id.content)));
		assertEquals(21f, ((TextView) entry.findViewById(R.id.description)).getTextSize(), 0);
		entry.findViewById(R.id.button_programme).performClick();
		assertEquals("4001", next(entry, ProgrammePage.class).getStringExtra("pid"));

		// An entry with an episode id is downloaded in full, so loaded waits for its title.
		tap(list, rowOf(list, "1001", "100105"));
		EpisodeView full = loaded(follow(schedule, EpisodeView.class));
		assertEquals(asList("第5集 碼頭夜雨", "維港暗湧", "播出日期:" + day(-1, "yyyy.MM.dd") + " 20:30",
				"家輝在碼頭截獲可疑貨櫃，櫃內竟然是一批舊航海日誌。", "節目"), texts(full.findViewById(android.R.id.content)));
	}
}
