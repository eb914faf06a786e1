/*
 * Sets up food display: the title is "食譜" plus dish_name_chinese, followed by six recipe fields
 * labelled under "food". The dish name therefore appears both in the title and as the first field.
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_food extends InfoBase {

	public Info_food(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "食譜";
		titleField = "dish_name_chinese" ;
		infoType = "food";
		
		dataNameList = new String[]{
				"dish_name_chinese",
				"food_category",
				"ingredients",
				"seasonings",
				"cooking_method",
				"designed_by",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
		
	}
}
