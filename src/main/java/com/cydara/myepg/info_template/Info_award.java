/*
 * Sets up award display: the title is "獎項" plus venue_name_chinese, followed by five award fields.
 * award_title_english shows without a label, and award_title_chinese has no gap after it.
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_award extends InfoBase {

	public Info_award(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "獎項";
		titleField = "venue_name_chinese" ;
		infoType = "award";
		
		dataNameList = new String[]{
				"award_title_chinese",
				"award_title_english",
				"year",
				"nominees",
				"organizations",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
		
	}
}
