/*
 * Exposes a title and content through getters only; nothing here assigns them.
 */
package com.quavito.onepurse.entity;

public class ResultEntity {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
