/*
 * Drives class a of this package directly under Robolectric, reading its private bridge field and
 * registering a listener that writes one line per callback into heard. Messages the page would
 * send are built with b.a and handed to ima.a. The tests expect ad requests to be held until a
 * webViewLoaded message and then sent in order, later calls to go out at once, errors and video
 * answers to reach the listener or a registered manager, and everything else to land in the IMASDK
 * log.
 */
package com.google.ads.interactivemedia.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.ads.interactivemedia.a.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * com.google.ads.interactivemedia.a.a.a: what it sends through its web-view bridge, and where each
 * message the ad page sends back ends up.
 */
@RunWith(RobolectricTestRunner.class)
public class ImaDispatchTest {
	private a ima;
	/**
	 * The tests read its sent list to count and inspect outgoing messages in order.
	 */
	private d bridge;
	/** What the listener and the managers heard, one line each. */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		ima = new a(RuntimeEnvironment.getApplication());
		// Read by field name, so renaming bridge in a breaks every test here.
		Field field = a.class.getDeclaredField("bridge");
		field.setAccessible(true);
		bridge = (d) field.get(ima);
		ima.a(new a_2.c() {
			public void a(String userContext, String code, String message) {
				heard.add("load error " + userContext + " " + code + " " + message);
			}

			public void a(String userContext, String adsManagerId, a_2.a ad, Map<String, List<a_2.a>> companions) {
				String line = "ad " + userContext + " " + adsManagerId + " " + ad.url + " " + ad.clickThru;
				for (Map.Entry<String, List<a_2.a>> entry : companions.entrySet()) {
					for (a_2.a companion : entry.getValue()) {
						// Each companion adds " | ", its size key, then the companion's own
						// fields, so one ad with one companion stays on one line.
						line += " | " + entry.getKey() + " " + companion.size + " " + companion.companionId + " " + companion.src + " " + companion.clickThru;
					}
				}
				heard.add(line);
			}
		});
		// Cleared after setup so only log entries made by the test itself are counted.
		ShadowLog.clear();
	}

	private static b message(String type, String... keysAndValues) {
		// keysAndValues alternate, key then value.
		return b.a(type, keysAndValues);
	}

	private a_2.b manager(final String name) {
		return new a_2.b() {
			public void a(String code, String message) {
				heard.add(name + " play error " + code + " " + message);
			}
		};
	}

	private static List<String> logs() {
		List<String> ret = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IMASDK")) {
			ret.add(item.msg);
		}
		return ret;
	}

	@Test
	public void requestsWaitForThePageThenGoOutInOrderAndEventsGoStraightOut() {
		ima.a("first", Collections.singletonMap("adTagUrl", "http://ads.example/1"));
		ima.a("second", Collections.<String, String>emptyMap());
		// Nothing is sent before the page reports it has loaded.
		assertEquals(0, bridge.sent.size());
		ima.a(message("webViewLoaded"));
		// Both held requests go out at once, in the order they were made.
		assertEquals(2, bridge.sent.size());
		ima.a("third", Collections.<String, String>emptyMap());
		// After the load, a new request goes out immediately.
		assertEquals(3, bridge.sent.size());
		String[] contexts = {"first", "second", "third"};
		for (int i = 0; i < 3; i++) {
			assertEquals("requestAd", bridge.sent.get(i).a());
			assertEquals(contexts[i], bridge.sent.get(i).b().get("userContext"));
			// Every request carries mimeType video/mp4, even when the caller's map is empty.
			assertEquals("video/mp4", bridge.sent.get(i).b().get("mimeType"));
		}
		assertEquals("http://ads.example/1", bridge.sent.get(0).b().get("adTagUrl"));

		ima.a("m1", "start");
		ima.a("m1", 7);
		ima.a("m1");
		// Indexes 3 to 5 follow the three requests, so events are not held back.
		assertEquals("vastEvent {adsManagerId=m1, eventType=start}", bridge.sent.get(3).toString());
		assertEquals("companionViewEvent {adsManagerId=m1, companionId=7}", bridge.sent.get(4).toString());
		assertEquals("unloadAd {adsManagerId=m1}", bridge.sent.get(5).toString());
	}

	@Test
	public void errorsReachTheListenerOrTheirManagerAndUnknownManagersAreOnlyLogged() {
		ima.a("m1", manager("m1"));
		ima.a("m2", manager("m2"));
		// A load error reaches the listener with its userContext, code and message.
		ima.a(message("error", "type", "adLoadError", "userContext", "ctx", "code", "1005", "message", "no ad"));
		ima.a(message("error", "type", "adPlayError", "adsManagerId", "m2", "code", "400", "message", "bad media"));
		// m9 was never registered, so this error is only logged.
		ima.a(message("error", "type", "adPlayError", "adsManagerId", "m9", "code", "400", "message", "lost"));
		// Unloading m2 removes its manager, so the 401 error below is logged as unknown instead of
		// heard.
		ima.a("m2");
		ima.a(message("error", "type", "adPlayError", "adsManagerId", "m2", "code", "401", "message", "gone"));
		ima.a(message("log", "logMessage", "page says hello"));
		// The log message and the two unknown-manager errors add nothing here.
		assertEquals(List.of("load error ctx 1005 no ad", "m2 play error 400 bad media"), heard);
		List<String> logs = logs();
		assertEquals(3, logs.size());
		assertTrue(logs.get(0), logs.get(0).startsWith("Error for unknown manager: error"));
		assertTrue(logs.get(1), logs.get(1).startsWith("Error for unknown manager: error"));
		assertEquals("page says hello", logs.get(2));
	}

	@Test
	public void videoAdsReachTheListenerWithTheirCompanionsAndMalformedOnesDoNot() {
		ima.a(message("video", "adsManagerId", "m1", "responseJSON",
				"{\"url\": \"http://ads.example/v.mp4\", \"clickThru\": \"http://ads.example/go\", \"userContext\": \"ctx\","
						+ " \"companions\": {\"300x250\": [{\"companionId\": 3, \"src\": \"http://ads.example/c.png\","
						+ " \"clickThru\": \"http://ads.example/c\"}]}}"));
		ima.a(message("video", "adsManagerId", "m2", "responseJSON",
				"{\"url\": \"http://ads.example/w.mp4\", \"clickThru\": \"http://ads.example/w\", \"userContext\": \"ctx2\"}"));
		// m3 lacks clickThru and userContext and m4 is not JSON; both are dropped with a
		// parse-error log and never reach the listener.
		ima.a(message("video", "adsManagerId", "m3", "responseJSON", "{\"url\": \"http://ads.example/x.mp4\"}"));
		ima.a(message("video", "adsManagerId", "m4", "responseJSON", "not json"));
		assertEquals(List.of("ad ctx m1 http://ads.example/v.mp4 http://ads.example/go"
				+ " | 300x250 300x250 3 http://ads.example/c.png http://ads.example/c",
				"ad ctx2 m2 http://ads.example/w.mp4 http://ads.example/w"), heard);
		assertEquals(List.of("Error parsing video ad response", "Error parsing video ad response"), logs());
	}
}
