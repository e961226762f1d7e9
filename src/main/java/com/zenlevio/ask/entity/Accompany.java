package com.zenlevio.ask.entity;

/**
 * 陪护一览
 */
public class Accompany {
	/**
	 * Plain holder with only the default constructor. Every field stays null until its setter is
	 * called.
	 */
	String hospitalName;//医院名称
	String level;//等级
	String workers;//陪护人员
	String image;//图片
	
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setWorkers(String workers) {
		this.workers = workers;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getHospitalName() {
		return hospitalName;
	}
	public String getLevel() {
		return level;
	}
	public String getWorkers() {
		return workers;
	}
	public String getImage() {
		return image;
	}

}
