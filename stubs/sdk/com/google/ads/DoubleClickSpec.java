/*
 * Stand-in for the ad SDK's DoubleClick spec: an ad unit with a size profile and a custom size.
 */
package com.google.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DoubleClickSpec extends AdSpec {

	public enum SizeProfile { S, L, XL }

	private final String adUnitId;
	private SizeProfile sizeProfile;
	private int width;
	private int height;

	public DoubleClickSpec(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setSizeProfile(SizeProfile sizeProfile) {
		this.sizeProfile = sizeProfile;
	}

	public void setCustomSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public List<Parameter> generateParameters(Context context) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("ad_unit", adUnitId));
		parameters.add(new Parameter("size_profile", String.valueOf(sizeProfile)));
		parameters.add(new Parameter("custom_size", width + "x" + height));
		return parameters;
	}
}
