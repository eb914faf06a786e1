/*
 * Follows the programme page's i button through EpisodeInfoList, InfoDataList and InfoDataContent
 * against the stub data. It also tests Episode_InfoData's lookups, the Info_place and Info_award
 * templates and IInfo_lookup's labels directly. The lookups keep state between calls, because
 * getInfoFromEpisodeID and getInfoDataFromInfoID search what was fetched last. That makes the
 * order of calls in each test matter.
 */
package com.cydara.myepg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.ShareObject.Complete_Episode_info;
import com.cydara.myepg.info_template.Info_award;
import com.cydara.myepg.info_template.Info_place;
import com.cydara.myepg.model.Episode_InfoData;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.IInfo_lookup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** i-info from the programme page's i button, and the lookups and layout it rests on. */
public class IInfoTest extends PageTestBase {

	/**
	 * The template adds its views to info_data_contaitner once the info is fetched, so this waits
	 * for the first child.
	 */
	private static List<String> shown(InfoDataContent content) throws Exception {
		LinearLayout box = (LinearLayout) content.findViewById(R.id.info_data_contaitner);
		waitUntil("the info", () -> box.getChildCount() > 0);
		return texts(box);
	}

	@Test
	public void iButtonOpensTheEpisodesWithInfoTheirRowsAndEachInfoInItsTemplate() throws Exception {
		ProgrammePage page = openPage("2001");
		page.findViewById(R.id.button_i_info).performClick();
		EpisodeInfoList episodes = follow(page, EpisodeInfoList.class);
		ListView list = rowsOf(episodes);
		assertEquals(2, list.getAdapter().getCount());
		// An episode row shows a single text, its date in yyyy/MM/dd form.
		assertEquals(asList(day(-1, "yyyy/MM/dd")), texts(row(list, 0)));

		List<String> rows = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		// Walks both episodes and every info in each, collecting the row labels and the first text
		// of each content screen.
		for (int e = 0; e < 2; e++) {
			tap(list, e);
			InfoDataList infos = follow(episodes, InfoDataList.class);
			ListView infoRows = rowsOf(infos);
			for (int i = 0; i < infoRows.getAdapter().getCount(); i++) {
				rows.addAll(texts(row(infoRows, i)));
				tap(infoRows, i);
				List<String> shown = shown(follow(infos, InfoDataContent.class));
				titles.add(shown.get(0));
				// Only the first info of the first episode is checked in full, as a sample of a
				// template's layout.
				if (e == 0 && i == 0) {
					assertEquals(asList("餐廳:福記煲仔飯", "簡介", "三代經營的煲仔飯老店，堅持用炭爐慢煲，飯焦香脆。", "餐廳", "福記煲仔飯",
							"地址", "油麻地廟街88號地下", "近窩打老道", "實用資料", "營業時間：下午5時至凌晨1時，逢星期一休息",
							"電話", "2388 1234", "網址", "http://fukkee.example.com"), shown);
				}
			}
		}
		// Rows use a full-width colon and the award's name, while titles use a half-width colon
		// and the award's title. The place info carries no category in either.
		assertEquals(asList("餐廳：福記煲仔飯", "食譜：臘味煲仔飯", "產品：古法甜豉油", "人物：林伯", "大澳棚屋蝦醬工場",
				"獎項：最佳傳統手工醬料", "其他：蝦醬的由來", "問題：蝦醬要曬幾多日？", "歌曲：食遍港九"), rows);
		assertEquals(asList("餐廳:福記煲仔飯", "食譜:臘味煲仔飯", "產品:古法甜豉油", "人物:林伯", "大澳棚屋蝦醬工場",
				"獎項:港九小食大賞", "其他:蝦醬的由來", "問題:蝦醬要曬幾多日？", "歌曲:食遍港九"), titles);
	}

	@Test
	public void noInfoShowsTheNoticeWhoseButtonClosesTheScreen() throws Exception {
		ProgrammePage page = openPage("3001");
		// The button shows even for a programme with no info; the notice appears only on the next
		// screen.
		assertEquals(View.VISIBLE, page.findViewById(R.id.button_i_info).getVisibility());
		page.findViewById(R.id.button_i_info).performClick();
		EpisodeInfoList episodes = follow(page, EpisodeInfoList.class);
		// ProgressDialog extends AlertDialog, so the loading dialog is excluded explicitly while
		// waiting for the notice.
		waitUntil("the notice", () -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			return latest instanceof AlertDialog && !(latest instanceof ProgressDialog);
		});
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("此節目暫無提供i資訊", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
		// Its click finishes the screen, and idle lets that work run before isFinishing is read.
		notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(episodes.isFinishing());
	}

	/** Back on the first episode's infos, once the second's were listed: the info is not found there. */
	@Test
	public void anInfoNotInTheLastEpisodeListedStillClosesTheLoadingDialog() throws Exception {
		ProgrammePage page = openPage("2001");
		page.findViewById(R.id.button_i_info).performClick();
		EpisodeInfoList episodes = follow(page, EpisodeInfoList.class);
		ListView list = rowsOf(episodes);
		tap(list, 0);
		InfoDataList first = follow(episodes, InfoDataList.class);
		ListView firstRows = rowsOf(first);
		tap(list, 1);
		rowsOf(follow(episodes, InfoDataList.class));
		tap(firstRows, 0);
		InfoDataContent content = follow(first, InfoDataContent.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil("the loading dialog to close", () -> !loading.isShowing());
		// The lookup found nothing, so no template view was added.
		assertEquals(0, ((LinearLayout) content.findViewById(R.id.info_data_contaitner)).getChildCount());
	}

	/** The download ends after its screen has gone; AsyncTasks run one at a time, so a later one follows it. */
	@Test
	public void episodesThatComeAfterTheScreenIsGoneShowNoNotice() throws Exception {
		// The socket listens but accepts nothing until the screen is destroyed, so the request
		// waits in the backlog past destroy.
		final ServerSocket slow = new ServerSocket(0);
		useProxy(slow.getLocalPort());
		Robolectric.buildActivity(EpisodeInfoList.class, new Intent().putExtra("pid", "3001")
				.putExtra("programmeTitle", "音樂不停站")).setup().pause().stop().destroy();
		// Only now is each pending connection accepted and closed at once, which makes the
		// download fail.
		new Thread(() -> {
			try {
				while (true) {
					slow.accept().close();
				}
			} catch (IOException e) {
				// closed
			}
		}).start();
		final boolean[] after = {false};
		// A marker task queued after the download's task; its onPostExecute runs only once the
		// download's has run.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... args) {
				return null;
			}

			protected void onPostExecute(Void result) {
				after[0] = true;
			}
		}.execute();
		waitUntil("the download to end", () -> after[0]);
		slow.close();
		// The latest dialog is still the destroyed screen's loading dialog, so no notice was
		// created.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void lookupsFindAnEpisodesInfoAndSearchTheLastEpisodeFound() {
		// Fetching the list stores the episodes that the later lookups search.
		ArrayList<Complete_Episode_info> episodes = Episode_InfoData.getFromWebService(AppData.get_i_infoURL("2001"));
		assertEquals(2, episodes.size());
		assertEquals("200103", episodes.get(0).epi_id);
		assertEquals("3", episodes.get(0).epiNum);
		ArrayList<CompleteInfoData> infos = Episode_InfoData.getInfoFromEpisodeID("200102");
		assertEquals(5, infos.size());
		assertEquals("8", infos.get(4).infoTypeID);
		assertEquals("飲食小知識", Episode_InfoData.getInfoDataFromInfoID("9007").getData("type"));
		// 9001 is not among the infos of episode 200102, the last one fetched, so the lookup gives
		// null.
		assertNull(Episode_InfoData.getInfoDataFromInfoID("9001"));
		// An episode with no info gives null rather than an empty list.
		assertNull(Episode_InfoData.getInfoFromEpisodeID("300101"));
		assertEquals("9006", Episode_InfoData.getInfoDataFromInfoID("9006").infoID);
	}

	@Test
	public void layoutTitlesWithoutCategoryAndLeavesTheEnglishAwardTitleUnlabelled() {
		Application app = RuntimeEnvironment.getApplication();
		// Both fetches run first, because the templates below read infos from the last episode
		// fetched.
		Episode_InfoData.getFromWebService(AppData.get_i_infoURL("2001"));
		Episode_InfoData.getInfoFromEpisodeID("200102");
		LinearLayout place = new LinearLayout(app);
		new Info_place(place, app).display(Episode_InfoData.getInfoDataFromInfoID("9005"));
		assertEquals(asList("大澳棚屋蝦醬工場", "簡介", "家族經營的蝦醬工場，仍然用竹笪曬蝦醬。", "大澳棚屋蝦醬工場", "地址", "大嶼山大澳街市街12號",
				"實用資料", "可預約參觀曬蝦醬過程，每位港幣30元", "電話", "2985 6789", "網址", "http://shrimppaste.example.com"), texts(place));
		LinearLayout award = new LinearLayout(app);
		new Info_award(award, app).display(Episode_InfoData.getInfoDataFromInfoID("9006"));
		// The award's English name shows as a bare line under the Chinese name, with no label of
		// its own.
		assertEquals(asList("獎項:港九小食大賞", "獎項名稱", "最佳傳統手工醬料", "Best Traditional Handmade Sauce", "年份", "2023",
				"候選名單", "大澳棚屋蝦醬工場、長洲海味坊、西貢魚乾廠", "主辦機構", "香港小店聯會"), texts(award));
	}

	@Test
	public void labelsFollowTheFieldAndForTitlesTheTemplate() {
		// The label depends on the field and, for title_chinese, on the template; null or an
		// unmatched template falls back to 名稱.
		assertEquals("歌名", IInfo_lookup.translate("title_chinese", "song"));
		assertEquals("名稱", IInfo_lookup.translate("title_chinese", "other"));
		assertEquals("名稱", IInfo_lookup.translate("title_chinese", null));
		// Field names match regardless of case, and an unknown field gives 其他.
		assertEquals("姓名", IInfo_lookup.translate("NAME_CHINESE", "people"));
		assertEquals("做法", IInfo_lookup.translate("cooking_method", "food"));
		assertEquals("其他", IInfo_lookup.translate("no_such_field", "place"));
	}
}
