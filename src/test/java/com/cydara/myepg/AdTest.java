/*
 * Starts the splash and channel-list screens under Robolectric device qualifiers. It compares the
 * parameter string that each screen's single ad view would send: ad unit, size code, and
 * AdFactory's size profile and custom size. The first test also checks the splash screen's fetch
 * log entries and a programme page's ad unit.
 */
package com.cydara.myepg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.ads.GoogleAdView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad each screen puts in its ad_block, and AdFactory's size profile for the width and
 * orientation of phones and tablets (the host's default is a 320 px wide phone in portrait).
 */
public class AdTest extends GuideTestBase {
	/**
	 * The targeting keys are sent empty, and every expected string shares this tail.
	 */
	private static final String PARAMS = ";sect1=;sect2=;channel=;type=;premium=;dtype=;dmodel=;ord=";

	/** The parameters of the ad request that the screen's ad view holds. */
	private static String ad(Activity screen) {
		ViewGroup block = (ViewGroup) screen.findViewById(R.id.ad_block);
		// Exactly one child is required, so a screen that added its ad twice, or not at all, fails
		// here before the cast.
		assertEquals(1, block.getChildCount());
		return ((GoogleAdView) block.getChildAt(0)).getAdSpec().generateParameters(screen).toString();
	}

	private static String splash() {
		return ad(start(SplashAdView.class, new Intent()));
	}

	private static String banner() {
		return ad(start(ChannelList.class, new Intent()));
	}

	@Test
	public void screensShowTheAdBuiltForTheirKeyAndSplashHearsTheFailedFetch() throws Exception {
		// Cleared so that get(0) below reads this test's log entries rather than those of an
		// earlier test.
		ShadowLog.clear();
		assertEquals("[ad_unit=AD_KEY_PLACEHOLDER;sz=5x3" + PARAMS + ", size_profile=S, custom_size=320x416]", splash());
		assertEquals("Ad started fetching", ShadowLog.getLogsForTag("onStartFetchAd").get(0).msg);
		assertEquals("Ad did not load successfully", ShadowLog.getLogsForTag("adFetchFailure").get(0).msg);

		// The channel list uses a different ad unit and the 3x2 size code, and the programme
		// page's unit adds /drama to it.
		assertEquals("[ad_unit=YOUR_AD_KEY;sz=3x2" + PARAMS + ", size_profile=S, custom_size=318x53]", banner());
		assertEquals("[ad_unit=YOUR_AD_UNIT/drama;sz=3x2" + PARAMS + ", size_profile=S, custom_size=318x53]",
				ad(PageTestBase.openPage("1001")));
	}

	@Test
	@Config(qualifiers = "w1000dp-h600dp-land")
	public void landscapeUpTo1000PixelsIsAPhone() {
		// At 1000 dp wide in landscape the device still gets the S profile, with the phone sizes
		// 320x416 and 318x53.
		assertEquals("[ad_unit=AD_KEY_PLACEHOLDER;sz=5x3" + PARAMS + ", size_profile=S, custom_size=320x416]", splash());
		assertEquals("[ad_unit=YOUR_AD_KEY;sz=3x2" + PARAMS + ", size_profile=S, custom_size=318x53]", banner());
	}

	@Test
	@Config(qualifiers = "w601dp-h960dp-port")
	public void portraitAbove600PixelsIsATablet() {
		// At 601 dp wide in portrait the device moves to the L profile, with 768x960 for the
		// splash and 728x90 for the banner.
		assertEquals("[ad_unit=AD_KEY_PLACEHOLDER;sz=5x3" + PARAMS + ", size_profile=L, custom_size=768x960]", splash());
		assertEquals("[ad_unit=YOUR_AD_KEY;sz=3x2" + PARAMS + ", size_profile=L, custom_size=728x90]", banner());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void landscapeAbove1000PixelsIsATablet() {
		// At 1280 dp wide in landscape the device reaches XL, with 1024x704 and 1004x70.
		assertEquals("[ad_unit=AD_KEY_PLACEHOLDER;sz=5x3" + PARAMS + ", size_profile=XL, custom_size=1024x704]", splash());
		assertEquals("[ad_unit=YOUR_AD_KEY;sz=3x2" + PARAMS + ", size_profile=XL, custom_size=1004x70]", banner());
	}
}
