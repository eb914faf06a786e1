/*
 * The base class for the screen tests. Before each test it starts the shared StubServer once,
 * points the JVM's HTTP proxy at it and clears the record of main-thread requests. Its helpers
 * start activities, follow the intents they fire, wait by running the main looper, and read rows
 * and texts from views. The server, main thread and request list are static and outlive single
 * tests, so only what pointAtStubServer resets is fresh for each test.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StubServer;

/**
 * Runs the app in Robolectric against the stub server on stubs/data, reached through the JVM's
 * HTTP proxy, and follows it from screen to screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GuideTestBase {
	/**
	 * Started once per JVM and left running for later tests and test classes.
	 */
	private static StubServer server;
	/**
	 * The thread running the current test, which Robolectric uses as the main thread; it is set
	 * anew for each test.
	 */
	private static Thread mainThread;
	/** What the main thread asked the network for, which a phone refuses there. */
	private static final List<URI> mainThreadRequests = Collections.synchronizedList(new ArrayList<URI>());

	@Before
	public void pointAtStubServer() throws Exception {
		// The proxy selector is also installed only once, wrapping whatever default selector was
		// in place at that moment.
		if (server == null) {
			server = StubServer.start(new File("stubs/data"));
			watchMainThreadRequests();
		}
		mainThread = Thread.currentThread();
		mainThreadRequests.clear();
		// This runs last, so a test that moved to another port through useProxy is reset before
		// the next test.
		useProxy(server.port());
	}

	/** Every HTTP request asks the proxy selector for its way, on the thread that makes it. */
	private static void watchMainThreadRequests() {
		final ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == mainThread) {
					mainThreadRequests.add(uri);
				}
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				system.connectFailed(uri, address, e);
			}
		});
	}

	/** The app has made no request on the main thread since the test began. */
	protected static void assertNoRequestOnMainThread() {
		// A copy is compared, since the synchronized list could change while assertEquals reads
		// it.
		assertEquals("requests on the main thread", Collections.emptyList(), new ArrayList<URI>(mainThreadRequests));
	}

	protected static void useProxy(int port) {
		// Affects requests made after this call; tests may pass a port that nothing listens on, to
		// make every request fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Bounded at 30 s. Each round idles the looper, checks the condition and then sleeps 20 ms
		// so background threads can progress.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		// setup drives the activity through create, start, postCreate, resume and visible, in that
		// order.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Starts the screen that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
		// Consumes the next started intent, so repeated calls read screens in the order they were
		// launched.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		// Compared by class name, so a screen that starts the wrong activity fails with both names
		// shown.
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
		}
		return start(expected, intent);
	}

	/** Waits until the list screen has rows; a ListActivity may make its list only then. */
	protected static ListView rowsOf(final Activity activity) throws Exception {
		waitUntil("rows on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(android.R.id.list);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// Looked up again, since the list may have been made only after the wait began.
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Lays the screen out as a 480x800 phone shows it. */
	protected static void layOut(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Exact 480 by 800 specs give a fixed size regardless of the Robolectric display
		// qualifiers.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	protected static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// A fresh view with no convertView each time, so no recycled state carries between calls.
		return adapter.getView(position, null, list);
	}

	protected static void tap(ListView list, int position) {
		// The id comes from the adapter, so item click listeners see what a real tap would pass
		// them.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** The texts of every TextView under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> ret = new ArrayList<String>();
		collectTexts(view, ret);
		return ret;
	}

	private static void collectTexts(View view, List<String> ret) {
		// Invisible and gone views are skipped along with everything under them, and empty texts
		// are left out.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				ret.add(text.toString());
			}
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), ret);
			}
		}
	}
}
