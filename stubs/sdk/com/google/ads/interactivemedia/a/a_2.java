/*
 * Stand-in for the interactive media ad SDK's bridge interface, which
 * com.google.ads.interactivemedia.a.a.a implements: its ad and companion record, its ads manager
 * and its listener. The SDK's own name for it is com.google.ads.interactivemedia.a.a, which javac
 * refuses beside the package of the same name, so here it is a_2.
 */
package com.google.ads.interactivemedia.a;

import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface a_2 {

	/** A video ad (url, clickThru) or a companion ad (companionId, size, src, clickThru). */
	class a {
		public final String url;
		public final String clickThru;
		public final int companionId;
		public final String size;
		public final String src;

		public a(String url, String clickThru) {
			this(0, null, url, clickThru);
		}

		public a(int companionId, String size, String src, String clickThru) {
			this.url = src;
			this.clickThru = clickThru;
			this.companionId = companionId;
			this.size = size;
			this.src = src;
		}
	}

	/** An ads manager, told of its play errors. */
	interface b {
		void a(String code, String message);
	}

	/** The listener, told of load errors and of loaded ads. */
	interface c {
		void a(String userContext, String code, String message);

		void a(String userContext, String adsManagerId, a ad, Map<String, List<a>> companions);
	}

	void a(c listener);

	void a(String adsManagerId, b manager);

	void a(String userContext, Map<String, String> params);

	void a(String adsManagerId, String eventType);

	void a(String adsManagerId, int companionId);

	void a(String adsManagerId);

	void b(String url);

	void a(String adsManagerId, a companion, ViewGroup group);
}
