/*
 * Stand-in for the ad SDK's listener of an ad view's fetches.
 */
package com.google.ads;

public interface AdViewListener {
	void onStartFetchAd();

	void onFinishFetchAd();

	void onClickAd();

	void onAdFetchFailure();
}
