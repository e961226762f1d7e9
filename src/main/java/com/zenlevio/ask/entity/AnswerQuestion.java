package com.zenlevio.ask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question with its answers, analyses and comments. Instances are kept in
 * AppContext.answerQuestions.
 */
public class AnswerQuestion extends BaseEntity implements Serializable{
	int qusetion_id;//问题id
	String question;//问题
	String img;//问题图片
	List<Answer> answer;//我的回答集合
	List<AnalysisLst> analysisLst;//我的解析集合
	List<CommentLst> commentLst;//评论
	
	
	public AnswerQuestion(){
		
	}


	/**
	 * img is not a parameter here, so it stays null until setImg is called.
	 */
	public AnswerQuestion(int qusetion_id, String question,
			List<Answer> answer, List<AnalysisLst> analysisLst,
			List<CommentLst> commentLst) {
		super();
		this.qusetion_id = qusetion_id;
		this.question = question;
		// The lists are stored by reference, not copied, so later changes made by the caller show
		// through here.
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


	public List<Answer> getAnswer() {
		return answer;
	}


	public List<AnalysisLst> getAnalysisLst() {
		return analysisLst;
	}


	public List<CommentLst> getCommentLst() {
		return commentLst;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public String getImg() {
		return img;
	}
	
	
}
