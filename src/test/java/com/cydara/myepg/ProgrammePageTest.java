/*
 * Opens ProgrammePage for served pids and checks the header, banner, latest-episode block, photo,
 * video and cast galleries, description, info button and ad block. The cast rules are checked both
 * from the feed and from a CompleteProgramme put straight into Root's cache, which openPage then
 * shows. getNextEpisode is tested on its own by injecting a programme through the currentProgramme
 * field of an activity that was built but never created.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.ShareObject.CompleteProgramme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/** The programme page, its cast block's two forms, and the latest episode it picks. */
public class ProgrammePageTest extends PageTestBase {

	@Test
	public void pageShowsItsBlocksAndTheLatestBlockOpensThatEpisode() throws Exception {
		ProgrammePage page = openPage("1001");
		assertEquals("myEPG - 維港暗湧", page.getTitle().toString());
		assertEquals("維港暗湧", text(page, R.id.p_title));
		assertEquals("逢星期一至五 晚上8:30 港灣台", text(page, R.id.p_channelSchedule));
		assertEquals(225, imageWidth((ImageView) page.findViewById(R.id.p_banner)));

		// the next episode to air: 第6集 tonight at 20:30, or 第7集 tomorrow once that has begun
		boolean tonight = LocalTime.now().isBefore(LocalTime.of(20, 30));
		assertEquals("每集內容(8)", text(page, R.id.p_latest_headText));
		assertEquals(tonight ? "第6集 舊船廠\n德昌終於承認當年船廠的帳目有問題，卻不肯講出幕後人。"
				: "第7集 夜航\n家輝喬裝船員登上貨輪，詠心在岸上發現證人失蹤。", text(page, R.id.p_latest_EpisodeText));
		// The page shows dates as yyyy.MM.dd, while the feed uses yyyy/MM/dd.
		assertEquals("播出日期: " + day(tonight ? 0 : 1, "yyyy.MM.dd") + " 20:30", text(page, R.id.p_latest_EpisodeDate));

		Gallery photos = (Gallery) page.findViewById(R.id.photo_gallery);
		// four, or three once a slideshow has dropped the photo without a large image from the cached page
		assertEquals("相片(" + photos.getCount() + ")", text(page, R.id.p_image_headText));
		assertEquals(100, imageWidth((ImageView) photos.getAdapter().getView(0, null, photos)));
		// with its photo landed, the gallery shows it whole on a phone
		layOut(page);
		// The gallery must be at least 75 px tall to show its photo whole.
		assertTrue("photo gallery " + photos.getHeight() + " px", photos.getHeight() >= 75);
		Gallery videos = (Gallery) page.findViewById(R.id.movie_gallery);
		assertEquals("短片(7)", text(page, R.id.p_movie_headText));
		assertEquals(136, imageWidth((ImageView) videos.getAdapter().getView(0, null, videos)));
		Gallery cast = (Gallery) page.findViewById(R.id.cast_gallery);
		// Three of the page's six cast entries qualify for the gallery, following the head-image
		// rule checked below.
		assertEquals("人物(3)", text(page, R.id.p_cast_headText));
		assertEquals(3, cast.getCount());
		assertEquals(75, imageWidth((ImageView) cast.getAdapter().getView(0, null, cast)));
		// With the gallery in use, the text form of the cast is hidden; page 2001 shows the
		// reverse.
		assertEquals(View.GONE, page.findViewById(R.id.cast_text).getVisibility());
		assertTrue(text(page, R.id.p_description).startsWith("水警督察高家輝追查一宗貨櫃碼頭走私案"));
		assertEquals(View.GONE, page.findViewById(R.id.button_i_info).getVisibility());
		// Page 1001 carries one ad view, while page 2001 has none.
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.ad_block)).getChildCount());

		page.findViewById(R.id.latest_block).performClick();
		// The click opens the same episode the block shows, so the eid follows the same clock
		// test.
		assertEquals(tonight ? "100106" : "100107", next(page, EpisodeView.class).getStringExtra("eid"));
		// the banner and the measurement ping go off the UI thread
		assertNoRequestOnMainThread();
	}

	@Test
	public void castWithoutHeadImageIsTextGroupedByTypeWithNoAd() throws Exception {
		ProgrammePage page = openPage("2001");
		// Without head images, the cast is shown as one line per folder type, each as the type, a
		// colon and the names joined by commas.
		assertEquals("主持: 麥嘉欣, 司徒俊\n嘉賓: 鄧小風, 容玉蓮", text(page, R.id.cast_text));
		assertEquals(View.GONE, page.findViewById(R.id.cast_gallery).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.arrow_cast).getVisibility());
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.ad_block)).getChildCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_i_info).getVisibility());
	}

	private static ProgrammeCast cast(String type, String name, String head) {
		ProgrammeCast c = new ProgrammeCast();
		// cast_id is set to the name, so the castId extra shows which member was tapped.
		c.cast_id = name;
		c.cast_folder_type = type;
		c.cast_real_name = name;
		c.cast_head_image = head;
		return c;
	}

	@Test
	public void castGalleryKeepsOnlyActorsWithHeadImages() throws Exception {
		CompleteProgramme p = new CompleteProgramme();
		p.setProgrammeID("cast-rule");
		p.insertData("programmeTitle", "人物測試");
		p.insertData("programmeDes", "");
		// Of these four only 甲 and 丁 are 演員 with a head image, so the gallery holds two and
		// position 1 is 丁.
		p.putProgrammeCast(cast("演員", "甲", "head_a"));
		p.putProgrammeCast(cast("監製", "乙", "head_b"));
		p.putProgrammeCast(cast("演員", "丙", null));
		p.putProgrammeCast(cast("演員", "丁", "head_d"));
		// Caching the page in Root lets openPage show a pid that is not in the feed.
		Root.putProgramme(p);

		ProgrammePage page = openPage("cast-rule");
		assertEquals("人物(2)", text(page, R.id.p_cast_headText));
		tapItem((Gallery) page.findViewById(R.id.cast_gallery), 1);
		assertEquals("丁", next(page, CastView.class).getStringExtra("castId"));
	}

	/** The id of the episode getNextEpisode picks from episodes first aired these hours from now. */
	private static String nextOf(int... hoursFromNow) {
		CompleteProgramme p = new CompleteProgramme();
		for (int h : hoursFromNow) {
			ProgrammeEpisode e = new ProgrammeEpisode();
			// The id is the hour offset itself, so the result names the offset that was picked.
			e.epi_id = "" + h;
			e.epi_firstTime = LocalDateTime.now().plusHours(h).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
			p.putProgrammeEpisode(e);
		}
		// The activity is built but never created, so onCreate does not run and the injected
		// programme is the only one it holds.
		ProgrammePage page = Robolectric.buildActivity(ProgrammePage.class).get();
		ReflectionHelpers.setField(page, "currentProgramme", p);
		ProgrammeEpisode next = page.getNextEpisode();
		return next == null ? null : next.epi_id;
	}

	@Test
	public void latestEpisodeIsTheNextToAirOrElseTheNewest() {
		// The earliest future episode wins, and future wins over past: (3,2,1) and (2,1,-1,-2)
		// both give 1. With only past episodes the newest, -1, is picked, and with no episodes the
		// result is null.
		assertEquals("1", nextOf(3, 2, 1));
		assertEquals("1", nextOf(2, 1, -1, -2));
		assertEquals("-1", nextOf(-1, -2));
		assertNull(nextOf());
	}
}
