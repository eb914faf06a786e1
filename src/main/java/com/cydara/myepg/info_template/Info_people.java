/*
 * Sets up people display: the title is "人物" plus name_chinese, followed by name_chinese, nickname
 * and description, with labels translated under infoType "people".
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_people extends InfoBase {

	public Info_people(LinearLayout _container, Context ctx) {
		super(_container, ctx);		
		titlePrefix = "人物";
		titleField = "name_chinese" ;
		infoType = "people";
		
		dataNameList = new String[]{
				"name_chinese",
				"nickname",
				"description",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
	}
}
