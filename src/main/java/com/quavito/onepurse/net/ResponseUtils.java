/*
 * Reads a failed Retrofit response's error body as text, or returns an empty string if that fails.
 */
package com.quavito.onepurse.net;

import retrofit2.Response;

public class ResponseUtils {
	public static String getErrorContent(Response response) {
		String content = "";
		try {
			content = response.errorBody().string();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
