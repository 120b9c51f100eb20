/*
 * Holds a user binding request: the user id, the new name, the old and new passwords, a mobile
 * number and an ID number.
 */
package com.caldatia.platform.content.post;

/**
 * 用户绑定数据内容，新旧密码均为MD5
 */
public class UserBindingPostData {
	/**
	 * The id a login or registration reply gives, as RspLoginData and RspRegData return it.
	 */
	private Long userid;
	private String newname;
	/**
	 * Both password fields take the MD5 hex text that Security.MD5 produces, not the plain
	 * password.
	 */
	private String oldpassword;
	private String newpassword;
	private String mobile;
	private String idnumber;

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getNewname() {
		return newname;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
}
