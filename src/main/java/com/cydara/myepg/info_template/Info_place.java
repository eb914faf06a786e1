/*
 * Sets up place display. At display time the prefix is replaced by the record's venue_category,
 * which itself shows as bare text. venue_name_chinese and street_line_2 have no labels, and phone
 * and URL values are linkified.
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_place extends InfoBase {

	public Info_place(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "地方";
		titleField = "venue_name_chinese" ;
		infoType = "place";
		
		dataNameList = new String[]{
				"description",
				"venue_category",
				"venue_name_chinese",
				"street_line_1",
				"street_line_2",
				"useful_information",
				"phone_number",
				"url",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
		
	}
}
