/*
 * Builds one CompleteInfoData per info type, feeds them all through InfoDataListAdapter into a
 * real ListView, and collects the texts of every rendered row in order. One list comparison
 * therefore pins both the label prefix chosen for each infoTypeID and the field that label reads.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.adapters.InfoDataListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The label InfoDataList shows for an info row of each type. */
public class InfoDataLabelTest extends GuideTestBase {

	/**
	 * Reads the varargs in pairs, key then value, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last key; info("1", "a", "x") gives one entry a=x.
	 */
	private static CompleteInfoData info(String type, String... keysAndValues) {
		CompleteInfoData data = new CompleteInfoData();
		data.infoTypeID = type;
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.addData(keysAndValues[i], keysAndValues[i + 1]);
		}
		return data;
	}

	@Test
	public void eachTypeLabelsItsOwnField() {
		ArrayList<CompleteInfoData> rows = new ArrayList<CompleteInfoData>(Arrays.asList(
				info("1", "venue_category", "餐廳", "venue_name_chinese", "福記煲仔飯"),
				info("1", "venue_name_chinese", "大澳棚屋蝦醬工場"),
				info("2", "venue_name_chinese", "港九小食大賞", "award_title_chinese", "最佳傳統手工醬料"),
				info("3", "name_chinese", "林伯", "nickname", "煲仔飯大王"),
				info("4", "title_chinese", "蝦醬的由來", "type", "飲食小知識"),
				info("5", "product_name_chinese", "古法甜豉油", "brand", "福記"),
				info("6", "question", "蝦醬要曬幾多日？", "answer", "十五日"),
				info("7", "dish_name_chinese", "臘味煲仔飯", "food_category", "飯類"),
				info("8", "title_chinese", "食遍港九", "genre", "流行")));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new InfoDataListAdapter(RuntimeEnvironment.getApplication(), rows));
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			labels.addAll(texts(row(list, i)));
		}
		// Type 1 is checked twice: with venue_category the row shows that category before the
		// venue name, and without it the row shows only the name. Each row must yield exactly one
		// text, or the nine labels stop lining up with the nine rows.
		assertEquals(Arrays.asList("餐廳：福記煲仔飯", "大澳棚屋蝦醬工場", "獎項：最佳傳統手工醬料", "人物：林伯",
				"其他：蝦醬的由來", "產品：古法甜豉油", "問題：蝦醬要曬幾多日？", "食譜：臘味煲仔飯", "歌曲：食遍港九"), labels);
	}
}
