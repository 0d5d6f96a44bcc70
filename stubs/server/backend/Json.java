/*
 * Stand-in for the app's web backend: helpers that build the replies.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds replies in the shape the app parses. Every plain value becomes a JSON string: the app's
 * Retrofit calls turn JSON numbers into "1.0", and its code compares strings such as "1".
 */
public final class Json {

	private Json() {
	}

	/** An object from key, value pairs, in order. Lists and maps stay; other values become strings. */
	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> obj = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			if (!(value instanceof List) && !(value instanceof Map)) {
				value = String.valueOf(value);
			}
			obj.put((String) keysAndValues[i], value);
		}
		return obj;
	}

	/** {"data": value}, the element of nearly every reply. */
	public static Map<String, Object> data(Object value) {
		return obj("data", value);
	}

	/** A top-level array. */
	public static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	/** Seconds as "HH:MM:SS". */
	public static String hrs(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
