/*
 * Builds a ZXing decode-hint map from either a Uri's query or an Intent's extras. Both parsers
 * walk every DecodeHintType and look for an entry named exactly like the constant, skipping
 * CHARACTER_SET, NEED_RESULT_POINT_CALLBACK and POSSIBLE_FORMATS. The Uri path splits the query
 * with splitQuery and converts the text to each hint's declared value type. The Intent path keeps
 * only values that already have that type.
 */
package com.zalteno.ccoocity.ui.wzxing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class DecodeHintManager {
	private static final String TAG = "DecodeHintManager";
	private static final Pattern COMMA = Pattern.compile(",");

	private DecodeHintManager() {
	}

	/**
	 * Before Uri.decode, '+' becomes a space; a key with no '=' maps to an empty string, and the
	 * first occurrence of a key wins. For example, "a=1&b&a=2" gives a=1 and b="", and the second
	 * a is ignored.
	 */
	private static Map<String, String> splitQuery(String query) {
		Map map = new HashMap();
		int pos = 0;
		while (pos < query.length()) {
			if (query.charAt(pos) == 38) {
				pos += 1;
			} else {
				int amp = query.indexOf('&', pos);
				int equals = query.indexOf('=', pos);
				String value;
				String key;
				if (amp >= 0) {
					// An '=' after the next '&' belongs to a later pair, so this segment is a bare
					// key.
					if (equals >= 0 && equals <= amp) {
						key = Uri.decode(query.substring(pos, equals).replace('+', ' '));
						value = Uri.decode(query.substring(equals + 1, amp).replace('+', ' '));
					} else {
						key = Uri.decode(query.substring(pos, amp).replace('+', ' '));
						value = "";
					}

					if (!map.containsKey(key)) {
						map.put(key, value);
					}

					pos = amp + 1;
				} else {
					if (equals < 0) {
						key = Uri.decode(query.substring(pos).replace('+', ' '));
						value = "";
					} else {
						key = Uri.decode(query.substring(pos, equals).replace('+', ' '));
						value = Uri.decode(query.substring(equals + 1).replace('+', ' '));
					}

					if (!map.containsKey(key)) {
						map.put(key, value);
					}
					// With no '&' left, the rest of the query is the last pair, so the loop ends.
					break;
				}
			}
		}

		return map;
	}

	/**
	 * Returns null for an absent or empty query; otherwise the map may still be empty when no name
	 * matches a hint.
	 */
	static Map<DecodeHintType, ?> parseDecodeHints(Uri inputUri) {
		String query = inputUri.getEncodedQuery();
		if (query != null && query.length() != 0) {
			Map<String, String> parameters = splitQuery(query);
			EnumMap hints = new EnumMap(DecodeHintType.class);
			DecodeHintType[] hintTypes = DecodeHintType.values();
			int count = hintTypes.length;

			for (int index = 0; index < count; ++index) {
				DecodeHintType hintType = hintTypes[index];
				if (hintType != DecodeHintType.CHARACTER_SET
						&& hintType != DecodeHintType.NEED_RESULT_POINT_CALLBACK
						&& hintType != DecodeHintType.POSSIBLE_FORMATS) {
					String value = parameters.get(hintType.name());
					if (value != null) {
						if (hintType.getValueType().equals(Object.class)) {
							hints.put(hintType, value);
						} else if (hintType.getValueType().equals(Void.class)) {
							hints.put(hintType, Boolean.TRUE);
						} else if (hintType.getValueType().equals(String.class)) {
							hints.put(hintType, value);
						} else if (hintType.getValueType().equals(Boolean.class)) {
							// An empty value means true; "0", "false" or "no" in any case means
							// false; anything else, such as "1", means true.
							if (value.length() == 0) {
								hints.put(hintType, Boolean.TRUE);
							} else if (!"0".equals(value) && !"false".equalsIgnoreCase(value)
									&& !"no".equalsIgnoreCase(value)) {
								hints.put(hintType, Boolean.TRUE);
							} else {
								hints.put(hintType, Boolean.FALSE);
							}
						} else if (hintType.getValueType().equals(int[].class)) {
							if (value.length() > 0 && value.charAt(value.length() - 1) == 44) {
								value = value.substring(0, value.length() - 1);
							}

							// "3,5" becomes [3, 5], but one unparsable entry, as in "3,x", drops
							// the whole hint instead of storing part of the array.
							String[] vals = COMMA.split(value);
							int[] intVals = new int[vals.length];

							for (int i = 0; i < vals.length; ++i) {
								try {
									intVals[i] = Integer.parseInt(vals[i]);
								} catch (NumberFormatException e) {
									intVals = null;
									break;
								}
							}

							if (intVals != null) {
								hints.put(hintType, intVals);
							}
						}
					}
				}
			}

			return hints;
		} else {
			return null;
		}
	}

	static Map<DecodeHintType, Object> parseDecodeHints(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty()) {
			EnumMap hints = new EnumMap(DecodeHintType.class);
			DecodeHintType[] hintTypes = DecodeHintType.values();
			int count = hintTypes.length;

			for (int index = 0; index < count; ++index) {
				DecodeHintType hintType = hintTypes[index];
				if (hintType != DecodeHintType.CHARACTER_SET
						&& hintType != DecodeHintType.NEED_RESULT_POINT_CALLBACK
						&& hintType != DecodeHintType.POSSIBLE_FORMATS) {
					String hintName = hintType.name();
					if (extras.containsKey(hintName)) {
						if (hintType.getValueType().equals(Void.class)) {
							hints.put(hintType, Boolean.TRUE);
						} else {
							Object value = extras.get(hintName);
							// A value of another type, such as a String for a Boolean hint, is
							// dropped without notice.
							if (hintType.getValueType().isInstance(value)) {
								hints.put(hintType, value);
							}
						}
					}
				}
			}

			return hints;
		} else {
			return null;
		}
	}
}
