/*
 * Post content that carries no fields, so its data string is empty.
 */
package com.caldatia.platform.content.post;

/**
 * 初始化爱贝SDK提交的数据类
 * 
 */
public class InitIappayPostContent extends PostContentBase {
	@Override
	public String getDataString() {

		return "";
	}

}
