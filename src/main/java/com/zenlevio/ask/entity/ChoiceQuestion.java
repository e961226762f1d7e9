package com.zenlevio.ask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A choice question with its options, answers and analyses. Instances are kept in
 * AppContext.choiceQuestions.
 */
public class ChoiceQuestion extends BaseEntity  implements Serializable{
	
	int qusetion_id;//问题id
	String question;//问题
	/**
	 * result is a plain string. Nothing in this class checks it against the codes in optionLst.
	 */
	String result;//问题结果
	List<Answer> answer;//我的回答集合
	List<OptionLst> optionLst;//可供选择的答案集合
	List<AnalysisLst> analysisLst;//解析回答集合

	
	public ChoiceQuestion(){
		
	}

	/**
	 * All three lists are stored by reference, not copied, and any of them may be null.
	 */
	public  ChoiceQuestion(int qusetion_id, String question, String result,
			List<Answer> answer, List<OptionLst> optionLst,
			List<AnalysisLst> analysisLst) {
		super();
		this.qusetion_id = qusetion_id;
		this.question = question;
		this.result = result;
		this.answer = answer;
		this.optionLst = optionLst;
		this.analysisLst = analysisLst;
	}

	public void setQusetion_id(int qusetion_id) {
		this.qusetion_id = qusetion_id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setAnswer(List<Answer> answer) {
		this.answer = answer;
	}

	public void setOptionLst(List<OptionLst> optionLst) {
		this.optionLst = optionLst;
	}

	public void setAnalysisLst(List<AnalysisLst> analysisLst) {
		this.analysisLst = analysisLst;
	}

	public int getQusetion_id() {
		return qusetion_id;
	}

	public String getQuestion() {
		return question;
	}

	public String getResult() {
		return result;
	}

	public List<Answer> getAnswer() {
		return answer;
	}

	public List<OptionLst> getOptionLst() {
		return optionLst;
	}

	public List<AnalysisLst> getAnalysisLst() {
		return analysisLst;
	}

	
}
