/*
 * Walks from ProgrammePage to the screens its headers and galleries open: cast list and cast view,
 * description, photo grid and slideshow, video list and player. Header clicks are followed into
 * the new screen and checked there, while gallery taps are checked with next(), which leaves the
 * intent unstarted. Text size comes from the index saved through AppData before the page opens.
 */
package com.cydara.myepg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydara.myepg.utils.AppData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The cast, description, photo and video screens the programme page opens. */
public class ProgrammeScreensTest extends PageTestBase {

	@Test
	public void castListShowsActorsWithHeadImagesAndCastViewOneMember() throws Exception {
		// Index 3 is saved before the page opens; the description below is then expected at 21 px,
		// against 15 px for index 0 in the next test.
		AppData.saveTextSizeIndex(RuntimeEnvironment.getApplication(), 3);
		ProgrammePage page = openPage("1001");
		page.findViewById(R.id.cast_header).performClick();
		CastList castList = follow(page, CastList.class);
		ListView list = rowsOf(castList);
		assertEquals(3, list.getAdapter().getCount());
		// Each row reads as the real name, 飾, then the role name.
		assertEquals(asList("甘伯堅 飾 高德昌"), texts(row(list, 2)));

		tap(list, 0);
		CastView cast = follow(castList, CastView.class);
		assertEquals(75, imageWidth((ImageView) cast.findViewById(R.id.icon)));
		assertEquals("區子朗 飾 高家輝", text(cast, R.id.title));
		// The description is built from headed sections, each followed by blank lines.
		assertEquals("角色資料\n性別:男\n年齡:35\n職業:水警督察\n \n性格\n外冷內熱，做事一絲不苟，對父親的死一直耿耿於懷。\n\n"
				+ "背景\n在筲箕灣長大，父親是船廠技工，十五年前死於一場船難。\n\n遭遇\n追查走私案時，在舊船廠找到父親留下的航海日誌。\n\n",
				text(cast, R.id.description));
		assertEquals(21f, ((TextView) cast.findViewById(R.id.description)).getTextSize(), 0);

		// The page's own cast gallery still opens a cast view after the list screens were
		// followed; position 1 is the second actor.
		tapItem((Gallery) page.findViewById(R.id.cast_gallery), 1);
		assertEquals("馮曉晴 飾 葉詠心", text(follow(page, CastView.class), R.id.title));
	}

	@Test
	public void descriptionShowsAtTheSavedTextSize() throws Exception {
		AppData.saveTextSizeIndex(RuntimeEnvironment.getApplication(), 0);
		ProgrammePage page = openPage("2001");
		page.findViewById(R.id.des_header).performClick();
		ProgrammeDescription description = follow(page, ProgrammeDescription.class);
		assertEquals("myEPG - 食遍港九 - 節目內容", description.getTitle().toString());
		assertEquals("兩位主持走遍港九新界大街小巷，搵出老字號小店同街坊美食，再請師傅親自教路。", text(description, R.id.description));
		assertEquals(15f, ((TextView) description.findViewById(R.id.description)).getTextSize(), 0);
	}

	@Test
	public void gridShowsSmallImagesAndTheSlideshowOpensLandscapeOnTheTappedLargeOne() throws Exception {
		ProgrammePage page = openPage("1001");
		page.findViewById(R.id.photo_header).performClick();
		ProgrammeImageGrid grid = follow(page, ProgrammeImageGrid.class);
		GridView cells = (GridView) grid.findViewById(R.id.programmeImageGrid);
		waitUntil("the grid", () -> cells.getAdapter() != null);
		// four photos, or three once an earlier slideshow dropped the one without a large image
		int last = cells.getAdapter().getCount() - 1;
		assertEquals(100, imageWidth((ImageView) cells.getAdapter().getView(last, null, cells)));

		// The grid's click needs no view, and the position doubles as the id.
		cells.performItemClick(null, last, last);
		ProgrammeImageSlideshow show = follow(grid, ProgrammeImageSlideshow.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, show.getRequestedOrientation());
		Gallery slides = (Gallery) show.findViewById(R.id.slide_show);
		waitUntil("the slides", () -> slides.getAdapter() != null);
		// The slideshow has three slides because it leaves out the photo without a large image,
		// and it selects the tapped photo at position 2.
		assertEquals(3, slides.getCount());
		assertEquals(2, slides.getSelectedItemPosition());
		// The slides show the 320 px large images, against the 100 px small images in the grid.
		assertEquals(320, imageWidth((ImageView) slides.getAdapter().getView(2, null, slides)));

		tapItem((Gallery) page.findViewById(R.id.photo_gallery), 1);
		// A gallery tap passes its position as the "default" int extra, with -1 read back when the
		// extra is absent.
		assertEquals(1, next(page, ProgrammeImageSlideshow.class).getIntExtra("default", -1));
	}

	@Test
	public void videoListShowsEachFolderNewestFirstAndPlaysTheTappedVideo() throws Exception {
		ProgrammePage page = openPage("1001");
		page.findViewById(R.id.movie_header).performClick();
		VideoList videos = follow(page, VideoList.class);
		ListView list = rowsOf(videos);
		// All seven videos from both folders are listed.
		assertEquals(7, list.getAdapter().getCount());
		// Rows show programme title, video title, folder type and duration. Seconds are formatted
		// as m:ss under an hour and as h:mm:ss from an hour up, so 3725 becomes 1:02:05.
		assertEquals(asList("維港暗湧", "第5集預告", "預告", "0:38"), texts(row(list, 0)));
		assertEquals(asList("維港暗湧", "家輝夜探舊船廠", "精華", "3:05"), texts(row(list, 3)));
		assertEquals(asList("維港暗湧", "幕後花絮特輯", "精華", "1:02:05"), texts(row(list, 6)));
		// each row shows its own video's thumb, and the one without a thumb none
		assertEquals(136, imageWidth((ImageView) row(list, 0).findViewById(R.id.thumb)));
		// A row without a thumb shows no drawable at all, not another row's image.
		assertNull(((ImageView) row(list, 6).findViewById(R.id.thumb)).getDrawable());
		tap(list, 6);
		// moviePath joins cat_path, programme_path and the file name. Root.videoPlaying is set to
		// the tapped video.
		assertEquals("drama/harbour-undercurrent/behind_the_scenes.mp4", next(videos, VideoPlayer_new.class).getStringExtra("moviePath"));
		assertEquals("1001v07", Root.videoPlaying.vid);

		tapItem((Gallery) page.findViewById(R.id.movie_gallery), 2);
		// Gallery position 2 is the episode 5 preview, vid 1001v03.
		assertEquals("drama/harbour-undercurrent/preview_05.mp4", next(page, VideoPlayer_new.class).getStringExtra("moviePath"));
		assertEquals("1001v03", Root.videoPlaying.vid);

		// by pid alone, as the video landing view's all-videos button opens it
		VideoList byPid = start(VideoList.class, new Intent().putExtra("pid", "2001").putExtra("programmeTitle", "食遍港九")
				.putExtra("objectKey", ""));
		// When started by pid, the list fills later, so the test waits for the adapter before
		// reading rows.
		waitUntil("the programme's videos", () -> byPid.getListAdapter() != null);
		assertEquals(asList("食遍港九", "大澳蝦醬工場", "精華", "2:52"), texts(row(byPid.getListView(), 0)));
		assertEquals(2, byPid.getListAdapter().getCount());
	}
}
