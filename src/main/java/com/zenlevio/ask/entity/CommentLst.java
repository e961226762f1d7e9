/*
 * Data holder for one comment, built by its five-argument constructor or by deserialization;
 * outside the package only the comment text can be read back.
 */
package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * One comment under a question.
 */
public class CommentLst extends BaseEntity implements Serializable {
	int comment_id;//评论id
	int userid;//用户id
	String name;//用户名
	String content;//评论内容
	String create_time;//评论时间

	public CommentLst(int comment_id, int userid, String name, String content, String create_time) {
		super();
		this.comment_id = comment_id;
		this.userid = userid;
		this.name = name;
		this.content = content;
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}
}
