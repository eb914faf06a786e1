/*
 * Sets up product display: the title is "產品" plus product_name_chinese, followed by
 * product_name_chinese, brand and description, labelled under infoType "product".
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_product extends InfoBase {

	public Info_product(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "產品";
		titleField = "product_name_chinese" ;
		infoType = "product";
		
		dataNameList = new String[]{
				"product_name_chinese",
				"brand",
				"description",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
	}
}
