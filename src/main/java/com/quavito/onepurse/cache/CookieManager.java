/*
 * Reads and writes the session cookie string under one key in the app's ACache, and ignores a null
 * cookie.
 */
package com.quavito.onepurse.cache;

import com.quavito.onepurse.AppContext;

public class CookieManager {
	// cookie
	public static String getCookie() {
		return AppContext.getACache().getAsString("key_cookie");
	}

	public static void saveCookie(String cookie) {
		if (cookie != null) {
			AppContext.getACache().put("key_cookie", cookie);
		}
	}

}
