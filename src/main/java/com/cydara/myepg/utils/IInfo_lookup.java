package com.cydara.myepg.utils;

import java.util.HashMap;

public class IInfo_lookup {
	private static IInfo_lookup singleInfo;
	private HashMap iinfoDict = new HashMap();
	/**
	 * Maps a field key, compared case-insensitively, to a display label. seed must be non-null.
	 * modifier may be null and matters only for "title_chinese".
	 */
	public static String translate(String seed, String modifier) {
		String beta = "";
		if (seed.equalsIgnoreCase("venue_name_chinese")) {
			beta = "地點";
			return beta;
		}
		if (seed.equalsIgnoreCase("street_line_1")) {
			beta = "地址";
			return beta;
		}
		if (seed.equalsIgnoreCase("phone_number")) {
			beta = "電話";
			return beta;
		}
		if (seed.equalsIgnoreCase("description")) {
			beta = "簡介";
			return beta;
		}
		if (seed.equalsIgnoreCase("dish_name_chinese")) {
			beta = "菜式名稱";
			return beta;
		}
		if (seed.equalsIgnoreCase("ingredients")) {
			beta = "材料";
			return beta;
		}
		if (seed.equalsIgnoreCase("cooking_method")) {
			beta = "做法";
			return beta;
		}
		if (seed.equalsIgnoreCase("award_title_chinese")) {
			beta = "獎項名稱";
			return beta;
		}
		if (seed.equalsIgnoreCase("winner")) {
			beta = "得獎者";
			return beta;
		}
		if (seed.equalsIgnoreCase("title_chinese")) {
			// The literal comes first so a null modifier cannot throw and simply selects the
			// general title label.
			if ("song".equals(modifier)) {
				beta = "歌名";
			} else {
				beta = "名稱";
			}
			return beta;
		}
		if (seed.equalsIgnoreCase("type")) {
			beta = "類別";
			return beta;
		}
		if (seed.equalsIgnoreCase("name_chinese")) {
			beta = "姓名";
			return beta;
		}
		if (seed.equalsIgnoreCase("nickname")) {
			beta = "綽號";
			return beta;
		}
		if (seed.equalsIgnoreCase("product_name_chinese")) {
			beta = "產品名稱";
			return beta;
		}
		if (seed.equalsIgnoreCase("brand")) {
			beta = "品牌";
			return beta;
		}
		if (seed.equalsIgnoreCase("question")) {
			beta = "問題";
			return beta;
		}
		if (seed.equalsIgnoreCase("answer")) {
			beta = "答案";
			return beta;
		}
		if (seed.equalsIgnoreCase("reference")) {
			beta = "參考";
			return beta;
		}
		if (seed.equalsIgnoreCase("singers")) {
			beta = "歌手";
			return beta;
		}
		if (seed.equalsIgnoreCase("designed_by")) {
			beta = "食譜設計";
			return beta;
		}
		if (seed.equalsIgnoreCase("url")) {
			beta = "網址";
			return beta;
		}
		if (seed.equalsIgnoreCase("useful_information")) {
			beta = "實用資料";
			return beta;
		}
		if (seed.equalsIgnoreCase("genre")) {
			beta = "音樂類型";
			return beta;
		}
		if (seed.equalsIgnoreCase("composers")) {
			beta = "作曲";
			return beta;
		}
		if (seed.equalsIgnoreCase("lyricists")) {
			beta = "作詞";
			return beta;
		}
		if (seed.equalsIgnoreCase("lyrics")) {
			beta = "歌詞";
			return beta;
		}
		if (seed.equalsIgnoreCase("food_category")) {
			beta = "菜式";
			return beta;
		}
		if (seed.equalsIgnoreCase("seasonings")) {
			beta = "調味";
			return beta;
		}
		if (seed.equalsIgnoreCase("year")) {
			beta = "年份";
			return beta;
		}
		if (seed.equalsIgnoreCase("nominees")) {
			beta = "候選名單";
			return beta;
		}
		if (seed.equalsIgnoreCase("organizations")) {
			beta = "主辦機構";
			return beta;
		}
		// Any key not matched above gets this generic fallback label, never null.
		beta = "其他";
		return beta;
	}

	private void initDict() {

	}

	private static IInfo_lookup getInstance() {
		if (singleInfo == null) {
			singleInfo = new IInfo_lookup();
		}
		return singleInfo;
	}
}
