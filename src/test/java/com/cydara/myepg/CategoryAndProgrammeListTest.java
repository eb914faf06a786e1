/*
 * Follows CategoryList to a category's ProgrammeList and on to ProgrammePage against the stub
 * data. It checks row texts, the featured gallery, image widths and the default banner for a
 * programme with no image. It also checks that a listing fetch that failed is not kept, so the
 * next visit fetches again.
 */
package com.cydara.myepg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** CategoryList from the menu, then a category's ProgrammeList. */
public class CategoryAndProgrammeListTest extends PageTestBase {

	/**
	 * Every row is built fresh from the adapter rather than read from on-screen children, so rows
	 * off screen count too.
	 */
	private static List<String> rowTexts(ListView list) {
		List<String> ret = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ret.addAll(texts(row(list, i)));
		}
		return ret;
	}

	@Test
	public void categoriesShowTheEightAndTheFeaturedGalleryAndOpenTheirScreens() throws Exception {
		CategoryList categories = start(CategoryList.class, new Intent());
		assertEquals("myEPG - 節目分類", categories.getTitle().toString());
		ListView list = rowsOf(categories);
		assertEquals(asList("劇集", "綜藝娛樂", "飲食旅遊", "生活消閒", "新聞財經", "音樂", "動畫", "KIDS"), rowTexts(list));

		LinearLayout top = (LinearLayout) categories.findViewById(R.id.top_container);
		// The featured gallery is added to top_container only after its data arrives, so the
		// looper is run until it appears.
		waitUntil("the featured gallery", () -> top.getChildCount() > 0);
		Gallery featured = (Gallery) top.getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < featured.getCount(); i++) {
			titles.addAll(texts(featured.getAdapter().getView(i, null, featured)));
		}
		assertEquals(asList("維港暗湧", "食遍港九", "音樂不停站", "太空小貓"), titles);
		LinearLayout item = (LinearLayout) featured.getAdapter().getView(0, null, featured);
		assertEquals(225, imageWidth((ImageView) item.getChildAt(0)));
		assertEquals("維港暗湧", text(categories, R.id.subtitle));

		tap(list, 2);
		assertEquals("myEPG - 飲食旅遊", follow(categories, ProgrammeList.class).getTitle().toString());
		tapItem(featured, 1);
		assertEquals("2001", next(categories, ProgrammePage.class).getStringExtra("pid"));
	}

	@Test
	public void programmeListShowsTitlesAndImagesAndOpensThePage() throws Exception {
		CategoryList categories = start(CategoryList.class, new Intent());
		tap(rowsOf(categories), 0);
		ProgrammeList programmes = follow(categories, ProgrammeList.class);
		ListView list = rowsOf(programmes);
		assertEquals(asList("維港暗湧", "舊街燈影", "大狀風雲"), rowTexts(list));
		assertEquals(225, imageWidth((ImageView) row(list, 0).findViewById(R.id.icon)));
		ImageView noImage = (ImageView) row(list, 2).findViewById(R.id.icon);
		// A programme with no image keeps the default_programme_banner resource, read through the
		// drawable's Robolectric shadow.
		assertEquals(R.drawable.default_programme_banner, shadowOf(noImage.getDrawable()).getCreatedFromResId());

		tap(list, 1);
		assertEquals("1002", next(programmes, ProgrammePage.class).getStringExtra("pid"));
	}

	@Test
	public void aListingThatCouldNotBeFetchedIsAskedAgainNextTime() throws Exception {
		// Binding port 0 and then closing the socket leaves a port that nothing listens on, so
		// every request through the proxy is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		useProxy(closed.getLocalPort());
		Intent drama = new Intent().putExtra("indexKey", "drama");
		ProgrammeList offline = start(ProgrammeList.class, drama);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog closing marks the end of the failed fetch, and the missing adapter
		// shows that nothing was listed.
		waitUntil("the failed fetch", () -> !loading.isShowing());
		assertNull(offline.getListAdapter());

		// This points the proxy back at the stub server; the second start then lists three rows,
		// so the failure left nothing behind that blocks a fresh fetch.
		pointAtStubServer();
		assertEquals(3, rowsOf(start(ProgrammeList.class, drama)).getAdapter().getCount());
	}
}
