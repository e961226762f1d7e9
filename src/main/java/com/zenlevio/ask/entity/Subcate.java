package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * One entry of Category.subcateLst. The no-argument constructor leaves subcateid at 0 and
 * subcate_name null.
 */
public class Subcate extends BaseEntity implements Serializable {
	int subcateid;//子问诊科室id
	String subcate_name;//子问诊科室名称
	
	public Subcate(){
		
	}

	public Subcate(int subcateid, String subcate_name) {
		super();
		this.subcateid = subcateid;
		this.subcate_name = subcate_name;
	}

	public void setSubcateid(int subcateid) {
		this.subcateid = subcateid;
	}

	public void setSubcate_name(String subcate_name) {
		this.subcate_name = subcate_name;
	}

	public int getSubcateid() {
		return subcateid;
	}

	public String getSubcate_name() {
		return subcate_name;
	}

}
