/*
 * Data holder for the signed-in user, which LoginActivity fills with Gson from the login reply, so
 * its field names must match that reply's keys.
 */
package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * The signed-in user: the login result, stored through DbHelper.
 */
public class UserBean extends BaseEntity implements Serializable {
	int userid;//用户id
	String account;//账号
	String name;//昵称
	String phone;//手机号
	String avatar;//头像地址
	String job;//职业

	public int getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	/**
	 * Changes only this object; the stored database row stays as it was until the bean is saved
	 * again.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getJob() {
		return job;
	}
}
