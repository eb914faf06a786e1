/*
 * Stand-in for the interactive media ad SDK's companion ad view: a plain view for one companion.
 */
package com.google.ads.interactivemedia.a.a;

import android.content.Context;
import android.view.View;

import com.google.ads.interactivemedia.a.a_2;

public class c extends View {

	public c(Context context, a owner, String adsManagerId, a_2.a companion) {
		super(context);
	}
}
