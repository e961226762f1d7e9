package com.zenlevio.ask.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专家推荐的查询，
 */
public class Category extends BaseEntity implements Serializable{
	/**
	 * cateid is 0 and subcateLst null when built with the no-argument constructor. The list is
	 * stored by reference.
	 */
	int cateid;//科别id
	String cate_name;//科别名称
	List<Subcate> subcateLst;//科别集合
	
	public Category(){
		
	}

	public Category(int cateid, String cate_name, List<Subcate> subcateLst) {
		super();
		this.cateid = cateid;
		this.cate_name = cate_name;
		this.subcateLst = subcateLst;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setSubcateLst(List<Subcate> subcateLst) {
		this.subcateLst = subcateLst;
	}

	public int getCateid() {
		return cateid;
	}

	public String getCate_name() {
		return cate_name;
	}

	public List<Subcate> getSubcateLst() {
		return subcateLst;
	}

	
	
}
