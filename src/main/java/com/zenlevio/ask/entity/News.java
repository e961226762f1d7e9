/*
 * Data holder for one news item; its getters expose the cover image address, summary, publish time
 * and page address.
 */
package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * 新闻
 */
public class News extends BaseEntity implements Serializable {
	int id;//新闻id
	String title;//标题
	String summary;//摘要
	String cover;//封面图片地址
	String url;//新闻页面地址
	String create_time;//发布时间

	public String getCover() {
		return cover;
	}

	public String getSummary() {
		return summary;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getUrl() {
		return url;
	}
}
