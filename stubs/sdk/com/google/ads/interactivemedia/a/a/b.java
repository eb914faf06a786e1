/*
 * Stand-in for the interactive media ad SDK's bridge message: a type and its values.
 */
package com.google.ads.interactivemedia.a.a;

import java.util.HashMap;
import java.util.Map;

public class b {
	private final String type;
	private final Map<String, String> values;

	private b(String type, Map<String, String> values) {
		this.type = type;
		this.values = values;
	}

	/** keysAndValues alternate: key, value, key, value. */
	public static b a(String type, String[] keysAndValues) {
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new b(type, values);
	}

	public String a() {
		return type;
	}

	public Map<String, String> b() {
		return values;
	}

	@Override
	public String toString() {
		return type + " " + values;
	}
}
