/*
 * Sets up the fallback display: the title is "其他" plus title_chinese, followed by title_chinese,
 * type and description, labelled under infoType "other".
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_general extends InfoBase {

	public Info_general(LinearLayout _container, Context ctx) {
		super(_container, ctx);		
		titlePrefix = "其他";
		titleField = "title_chinese" ;
		infoType = "other";
		
		dataNameList = new String[]{
				"title_chinese",
				"type",
				"description",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
	}
}
