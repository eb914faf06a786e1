/*
 * Starts Main from the manifest's launcher intent and checks each outcome of its version check: no
 * upgrade, an upgrade with its message and store link, an answer that is not JSON, and no answer
 * at all. waitForAnswer ends on whichever comes first, a started screen or an alert dialog. The
 * three later tests each hand useProxy the port of their own server, or of a closed socket, before
 * launching, so the check Main makes on start sees that answer.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.StubServer;

/**
 * The app starts as the manifest declares it (Root the Application, Main from the launcher
 * intent) and Main's version check decides between the upgrade dialog and the on-air list.
 */
public class StartTest extends GuideTestBase {

	private Main launch() {
		Application app = RuntimeEnvironment.getApplication();
		// Asking the package manager for the launch intent ties the test to what the manifest
		// declares, not to a hand-built intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(Main.class, launch);
	}

	private static void waitForAnswer(final Main main) throws Exception {
		waitUntil("the version check's answer", new Callable<Boolean>() {
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				// ProgressDialog extends AlertDialog, so it is ruled out; a progress spinner alone
				// does not count as an answer.
				return shadowOf(main).peekNextStartedActivity() != null
						|| (latest instanceof AlertDialog && !(latest instanceof ProgressDialog));
			}
		});
	}

	@Test
	public void launcherStartsRootAndMainWhoseCheckOpensOnAirList() throws Exception {
		Main main = launch();
		assertTrue(main.getApplication() instanceof Root);
		assertSame(RuntimeEnvironment.getApplication(), main.getApplication());
		assertEquals(main.getString(R.string.app_name), texts(main.findViewById(android.R.id.content)).get(0));
		// The version check URL must carry language, app version and the running OS release as its
		// last parameters.
		assertTrue(Root.version_check_url.endsWith("&lang=zh-hant-hk&app_version=3.3.0&os_version=" + android.os.Build.VERSION.RELEASE));

		waitForAnswer(main);
		assertEquals(OnAirList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Main finishes once it has handed over to the on-air list.
		assertTrue(main.isFinishing());
	}

	@Test
	public void upgradeNeededShowsTheFeedsMessageAndItsButtonOpensTheUrl() throws Exception {
		// A temporary directory whose version.json names a later version than 3.3.0, served by
		// StubServer below.
		File data = Files.createTempDirectory("version").toFile();
		Files.write(new File(data, "version.json").toPath(), ("{\"latest\": \"3.10.0\", \"message\": \"請更新至3.10.0\","
				+ " \"url\": \"https://store.example/myepg\"}").getBytes(StandardCharsets.UTF_8));
		StubServer newer = StubServer.start(data);
		try {
			useProxy(newer.port());
			Main main = launch();
			waitForAnswer(main);

			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("請更新至3.10.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// The dialog holds Main open until the user answers.
			assertFalse(main.isFinishing());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			Intent store = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(Uri.parse("https://store.example/myepg"), store.getData());
			assertTrue(main.isFinishing());
		} finally {
			newer.stop();
			new File(data, "version.json").delete();
			data.delete();
		}
	}

	@Test
	public void anAnswerThatIsNotJsonOpensOnAirList() throws Exception {
		// Port 0 asks for any free port on the loopback address; the real one is read back from
		// getAddress.
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		page.createContext("/", exchange -> {
			// An HTML page with status 200: the check must treat an answer it cannot parse like no
			// upgrade.
			byte[] body = "<html>系統維護中</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		try {
			useProxy(page.getAddress().getPort());
			Main main = launch();
			waitForAnswer(main);
			assertEquals(OnAirList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(main.isFinishing());
		} finally {
			page.stop(0);
		}
	}

	@Test
	public void noAnswerOpensOnAirList() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		// Opening and then closing a socket yields a port nothing listens on, so the check's
		// connection is refused.
		closed.close();
		useProxy(closed.getLocalPort());
		Main main = launch();
		waitForAnswer(main);
		assertEquals(OnAirList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
