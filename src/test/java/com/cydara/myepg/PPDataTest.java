/*
 * Reads programme pages from the served feed with one reused PPData and checks the
 * CompleteProgramme it builds: usual data, images, episodes, video folders and cast. This includes
 * entries whose optional parts are absent and read back as null. The second test checks that
 * getProgrammePageData stores a page in Root and returns null for an unknown pid without caching
 * anything. It also checks that once the network refuses connections, the cached object is still
 * what comes back.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.model.PPData;

import org.junit.Test;

import java.net.ServerSocket;

/** The programme page feed as PPData reads it into a CompleteProgramme, and Root's cache of it. */
public class PPDataTest extends PageTestBase {

	/**
	 * Every image URL in the served feed starts with this prefix, and images are compared as full
	 * URLs.
	 */
	private static final String IMG = "http://img.guide.example/";

	/** Each page read keeps its own data, also when one PPData has read another page before. */
	@Test
	public void pageParsesIntoImagesEpisodesFoldersAndCast() {
		PPData ppData = new PPData();
		// Page 1002 is read first on the same PPData, so any data left over from it would show up
		// in 1001's result.
		CompleteProgramme before = ppData.getFromWebService("1002");
		CompleteProgramme p = ppData.getFromWebService("1001");
		assertEquals("舊街燈影", before.getUsualData("programmeTitle"));
		assertEquals("維港暗湧", p.getUsualData("programmeTitle"));
		assertEquals("drama", p.getUsualData("cat_path"));
		assertEquals("harbour-undercurrent", p.getUsualData("programme_path"));
		assertEquals(IMG + "prog_1001.png", p.getUsualData("programmeBanner"));

		assertEquals(4, p.getProgrammeImage().size());
		ProgrammeImage first = p.getProgrammeImage().get(0);
		assertEquals(IMG + "photo_1001_1.png", first.getSmall());
		assertEquals(IMG + "photo_1001_1_l.png", first.getLarge());
		// The third photo has no large image, which reads as null.
		assertNull(p.getProgrammeImage().get(2).getLarge());

		assertEquals(8, p.getProgrammeEpisode().size());
		ProgrammeEpisode seventh = p.getProgrammeEpisode().get(1);
		assertEquals("100107", seventh.epi_id);
		// The expected first-air date is tomorrow's, built with day(1, ...) in the feed's
		// yyyy/MM/dd form.
		assertEquals(day(1, "yyyy/MM/dd") + " 20:30", seventh.epi_firstTime);
		assertEquals("1001v01", seventh.epi_prev_vid);

		assertEquals(2, p.getProgrammeVideoFolder().size());
		ProgrammeVideoFolder clips = p.getProgrammeVideoFolder().get(1);
		assertEquals("f100102", clips.folder_id);
		assertEquals("精華", clips.folder_type);
		assertEquals(4, clips.videoList.size());
		ProgrammeVideo extras = clips.videoList.get(0);
		assertEquals("1001v07", extras.vid);
		// Duration is kept as a string of seconds: 3725 is 3600 + 120 + 5, which VideoList later
		// shows as 1:02:05.
		assertEquals("3725", extras.duration);
		assertNull(extras.thumb);

		assertEquals(6, p.getProgrammeCast().size());
		ProgrammeCast lead = p.getProgrammeCast().get(0);
		assertEquals("區子朗", lead.cast_real_name);
		assertEquals("高家輝", lead.cast_fake_name);
		assertEquals(IMG + "head_1001_1.png", lead.cast_head_image);
		// The fourth cast member has no head image, so cast_head_image is null.
		assertNull(p.getProgrammeCast().get(3).cast_head_image);
		assertEquals("監製", p.getProgrammeCast().get(4).cast_folder_type);
	}

	@Test
	public void aPageIsCachedInRootAndServedFromThereAndAMissingOneIsNull() throws Exception {
		CompleteProgramme page = new PPData().getProgrammePageData("1002");
		assertEquals("舊街燈影", page.getUsualData("programmeTitle"));
		// Root holds the very object returned, not an equal copy.
		assertSame(page, Root.getProgramme("1002"));
		assertNull(new PPData().getProgrammePageData("2003"));
		// A page that is not found leaves nothing in the cache.
		assertNull(Root.getProgramme("2003"));
		// with the server gone, the page still comes, from the cache
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		useProxy(closed.getLocalPort());
		assertSame(page, new PPData().getProgrammePageData("1002"));
	}
}
