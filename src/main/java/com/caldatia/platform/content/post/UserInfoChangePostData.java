/*
 * Password change request: the user id plus the old and new values, each as MD5 hex text; the id
 * comes from a login or registration reply.
 */
package com.caldatia.platform.content.post;

/**
 * 修改密码数据内容，新旧值均为MD5
 */
public class UserInfoChangePostData {
	private Long userid;
	private String oldvalue;
	private String newvalue;

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getOldvalue() {
		return oldvalue;
	}

	public void setOldvalue(String oldvalue) {
		this.oldvalue = oldvalue;
	}

	public String getNewvalue() {
		return newvalue;
	}

	public void setNewvalue(String newvalue) {
		this.newvalue = newvalue;
	}
}
