/*
 * Data holder for one answer; only its text can be read from outside the package.
 */
package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * One answer the user gave to a question.
 */
public class Answer extends BaseEntity implements Serializable {
	int answer_id;//回答id
	int userid;//用户id
	String content;//回答内容
	String create_time;//回答时间

	public String getContent() {
		return content;
	}
}
