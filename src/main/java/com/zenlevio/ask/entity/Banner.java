package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * 首页的焦点图实体
 */
public class Banner extends BaseEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized banners readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6919461967497580385L;
	String cover;//banner的图片网络路径
	String url;//banner对应的url，点击banner需要跳转到这个地址
	
	public Banner(){
		
	}

	public Banner(String cover, String url) {
		super();
		this.cover = cover;
		this.url = url;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCover() {
		return cover;
	}

	public String getUrl() {
		return url;
	}

	
}
