/*
 * Turns field keys into Chinese display labels through a fixed chain of case-insensitive
 * comparisons in translate. The first matching key wins, and any key with no match gets one
 * catch-all label. The class also holds a lazily created single instance and a map that initDict
 * leaves empty.
 */
package com.cydara.myepg.utils;

import java.util.HashMap;

public class IInfo_lookup {
	private static IInfo_lookup singleInfo;
	/**
	 * Raw HashMap with no type parameters; initDict adds nothing to it.
	 */
	private HashMap iinfoDict = new HashMap();
	/**
	 * Maps a field key, compared case-insensitively, to a display label. key must be non-null.
	 * modifier may be null and matters only for "title_chinese".
	 */
	public static String translate(String key, String modifier) {
		// Keys compare with equalsIgnoreCase, so "Description" and "DESCRIPTION" get the same
		// label as "description".
		if (key.equalsIgnoreCase("venue_name_chinese")) {
			return "地點";
		}
		if (key.equalsIgnoreCase("street_line_1")) {
			return "地址";
		}
		if (key.equalsIgnoreCase("phone_number")) {
			return "電話";
		}
		if (key.equalsIgnoreCase("description")) {
			return "簡介";
		}
		if (key.equalsIgnoreCase("dish_name_chinese")) {
			return "菜式名稱";
		}
		if (key.equalsIgnoreCase("ingredients")) {
			return "材料";
		}
		if (key.equalsIgnoreCase("cooking_method")) {
			return "做法";
		}
		if (key.equalsIgnoreCase("award_title_chinese")) {
			return "獎項名稱";
		}
		if (key.equalsIgnoreCase("winner")) {
			return "得獎者";
		}
		if (key.equalsIgnoreCase("title_chinese")) {
			// The literal is the receiver, so a null modifier is handled; the match is
			// case-sensitive, and only exactly "song" gives the song-title label, while "Song" or
			// null gives the general name label.
			if ("song".equals(modifier)) {
				return "歌名";
			} else {
				return "名稱";
			}
		}
		if (key.equalsIgnoreCase("type")) {
			return "類別";
		}
		if (key.equalsIgnoreCase("name_chinese")) {
			return "姓名";
		}
		if (key.equalsIgnoreCase("nickname")) {
			return "綽號";
		}
		if (key.equalsIgnoreCase("product_name_chinese")) {
			return "產品名稱";
		}
		if (key.equalsIgnoreCase("brand")) {
			return "品牌";
		}
		if (key.equalsIgnoreCase("question")) {
			return "問題";
		}
		if (key.equalsIgnoreCase("answer")) {
			return "答案";
		}
		if (key.equalsIgnoreCase("reference")) {
			return "參考";
		}
		if (key.equalsIgnoreCase("singers")) {
			return "歌手";
		}
		if (key.equalsIgnoreCase("designed_by")) {
			return "食譜設計";
		}
		if (key.equalsIgnoreCase("url")) {
			return "網址";
		}
		if (key.equalsIgnoreCase("useful_information")) {
			return "實用資料";
		}
		if (key.equalsIgnoreCase("genre")) {
			return "音樂類型";
		}
		if (key.equalsIgnoreCase("composers")) {
			return "作曲";
		}
		if (key.equalsIgnoreCase("lyricists")) {
			return "作詞";
		}
		if (key.equalsIgnoreCase("lyrics")) {
			return "歌詞";
		}
		if (key.equalsIgnoreCase("food_category")) {
			return "菜式";
		}
		if (key.equalsIgnoreCase("seasonings")) {
			return "調味";
		}
		if (key.equalsIgnoreCase("year")) {
			return "年份";
		}
		if (key.equalsIgnoreCase("nominees")) {
			return "候選名單";
		}
		if (key.equalsIgnoreCase("organizations")) {
			return "主辦機構";
		}
		// Reached for every key that none of the comparisons above match.
		return "其他";
	}

	private void initDict() {

	}

	private static IInfo_lookup getInstance() {
		// Creates the instance on the first call and returns that same instance afterwards.
		if (singleInfo == null) {
			singleInfo = new IInfo_lookup();
		}
		return singleInfo;
	}
}
