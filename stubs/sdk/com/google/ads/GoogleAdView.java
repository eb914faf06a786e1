/*
 * Stand-in for the ad SDK's ad view. There is no ad server here: it keeps the spec it was given,
 * tells its listener that the fetch started and failed, and shows a plain grey box of a banner's
 * size: the width it is offered and its minimum height.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class GoogleAdView extends View {
	private AdViewListener listener;
	private AdSpec adSpec;

	public GoogleAdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight(50);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getSuggestedMinimumHeight());
	}

	public void setAdViewListener(AdViewListener listener) {
		this.listener = listener;
	}

	public void showAds(AdSpec adSpec) {
		this.adSpec = adSpec;
		if (listener != null) {
			listener.onStartFetchAd();
			listener.onAdFetchFailure();
		}
	}

	public AdSpec getAdSpec() {
		return adSpec;
	}
}
