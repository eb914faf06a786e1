/*
 * Sets up Q&A display: the title is "問題" plus the question text, followed by question, answer and
 * reference, labelled under infoType "question".
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;

public class Info_qa extends InfoBase {

	public Info_qa(LinearLayout _container, Context ctx) {
		super(_container, ctx);
		titlePrefix = "問題";
		titleField = "question" ;
		infoType = "question";
		
		dataNameList = new String[]{
				"question",
				"answer",
				"reference",
				};
		
		VALUES = new HashSet<String>(Arrays.asList(dataNameList));
		
	}
}
