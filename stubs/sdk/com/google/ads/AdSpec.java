/*
 * Stand-in for the ad SDK's ad request spec: the parameters an ad request would carry.
 */
package com.google.ads;

import android.content.Context;

import java.util.List;

public abstract class AdSpec {

	public static class Parameter {
		public final String name;
		public final String value;

		public Parameter(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public String toString() {
			return name + "=" + value;
		}
	}

	public abstract List<Parameter> generateParameters(Context context);
}
