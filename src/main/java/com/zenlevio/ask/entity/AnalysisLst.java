package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * One analysis entry on a question. The no-argument constructor leaves both ids at 0 and both
 * strings null.
 */
public class AnalysisLst extends BaseEntity implements Serializable {
	int analysis_id;//解析id
	int userid;//用户id
	String content;//解析内容
	String name;//用户名
	
	
	public AnalysisLst(){
		
	}

	public  AnalysisLst(int analysis_id, int userid, String content,
			String name) {
		super();
		this.analysis_id = analysis_id;
		this.userid = userid;
		this.content = content;
		this.name = name;
	}

	public void setAnalysis_id(int analysis_id) {
		this.analysis_id = analysis_id;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAnalysis_id() {
		return analysis_id;
	}

	public int getUserid() {
		return userid;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

}
