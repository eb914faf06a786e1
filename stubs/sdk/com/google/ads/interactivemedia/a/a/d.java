/*
 * Stand-in for the interactive media ad SDK's bridge to its ad page in a web view. No ad page
 * loads here: it keeps the page's url and the messages it is sent, in order.
 */
package com.google.ads.interactivemedia.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d {

	/** Hears the messages the ad page sends. */
	public interface a {
		void a(b message);
	}

	public final List<b> sent = new ArrayList<b>();
	private a listener;
	private String url;

	public d(Context context) {
	}

	public void a(a listener) {
		this.listener = listener;
	}

	public void a(String url) {
		this.url = url;
	}

	public void a(b message) {
		sent.add(message);
	}
}
