/*
 * Sets up song display: the title is "歌曲" plus title_chinese, followed by six song fields from
 * title to lyrics, labelled under infoType "song".
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_song extends InfoBase {

	public Info_song(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "歌曲";
		titleField = "title_chinese" ;
		infoType = "song";
		
		dataNameList = new String[]{
				"title_chinese",
				"genre",
				"singers",
				"composers",
				"lyricists",
				"lyrics",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
		
	}
}
