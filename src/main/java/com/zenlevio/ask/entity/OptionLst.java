package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * One selectable option of a ChoiceQuestion. With the no-argument constructor, option_id is 0 and
 * code and content are null.
 */
public class OptionLst extends BaseEntity implements Serializable {

	int option_id;//选项id
	String code;//选项代号
	String content;//选项内容
	
	public  OptionLst(){
		
	}

	public OptionLst(int option_id, String code, String content) {
		super();
		this.option_id = option_id;
		this.code = code;
		this.content = content;
	}

	public void setOption_id(int option_id) {
		this.option_id = option_id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getOption_id() {
		return option_id;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	
}
