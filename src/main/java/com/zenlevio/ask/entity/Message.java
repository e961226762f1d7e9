/*
 * Data holder for a message with a title, content and time, all read-only through getters.
 */
package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class Message extends BaseEntity implements Serializable {
	String title;//标题
	String content;//内容
	String time;//时间

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
