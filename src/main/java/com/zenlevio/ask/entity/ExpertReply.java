package com.zenlevio.ask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专家回复
 */
public class ExpertReply extends BaseEntity implements Serializable {
	int qusetion_id;//问题id
	String question;//问题内容
	/**
	 * reply_time is kept as an unparsed string.
	 */
	String reply_time;//回复时间
	/**
	 * comment_cnt is set separately and is not derived from commentLst's size, so the two can
	 * differ.
	 */
	int comment_cnt;//评论条数
	/**
	 * The setter accepts any int. Only 1 and 0 have the meanings given here.
	 */
	int read_state;//阅读状态：1代表已读，0代表未读
	List<Answer> answer;//问题回复集合
	List<AnalysisLst> analysisLst;//解析集合
	List<CommentLst> commentLst;//评论集合
	
	public ExpertReply(){
		
	}

	/**
	 * Lists are stored by reference, not copied, so caller changes show through.
	 */
	public ExpertReply(int qusetion_id, String question, String reply_time,
			int comment_cnt, int read_state, List<Answer> answer,
			List<AnalysisLst> analysisLst, List<CommentLst> commentLst) {
		super();
		this.qusetion_id = qusetion_id;
		this.question = question;
		this.reply_time = reply_time;
		this.comment_cnt = comment_cnt;
		this.read_state = read_state;
		this.answer = answer;
		this.analysisLst = analysisLst;
		this.commentLst = commentLst;
	}

	public void setQusetion_id(int qusetion_id) {
		this.qusetion_id = qusetion_id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public void setComment_cnt(int comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public void setRead_state(int read_state) {
		this.read_state = read_state;
	}

	public void setAnswer(List<Answer> answer) {
		this.answer = answer;
	}

	public void setAnalysisLst(List<AnalysisLst> analysisLst) {
		this.analysisLst = analysisLst;
	}

	public void setCommentLst(List<CommentLst> commentLst) {
		this.commentLst = commentLst;
	}

	public int getQusetion_id() {
		return qusetion_id;
	}

	public String getQuestion() {
		return question;
	}

	public String getReply_time() {
		return reply_time;
	}

	public int getComment_cnt() {
		return comment_cnt;
	}

	public int getRead_state() {
		return read_state;
	}

	public List<Answer> getAnswer() {
		return answer;
	}

	public List<AnalysisLst> getAnalysisLst() {
		return analysisLst;
	}

	public List<CommentLst> getCommentLst() {
		return commentLst;
	}
	
	
	

}
