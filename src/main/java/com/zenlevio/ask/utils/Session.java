/*
 * A single shared map from string keys to objects, reached through getSession.
 */
package com.zenlevio.ask.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value store that hands objects from one screen to the next.
 */
public class Session {
	private static Session session;
	private final Map<String, Object> values = new HashMap<>();

	public static synchronized Session getSession() {
		if (session == null) {
			session = new Session();
		}
		return session;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns null for a key that was never put or was put with null.
	 */
	public Object get(String key) {
		return values.get(key);
	}
}
