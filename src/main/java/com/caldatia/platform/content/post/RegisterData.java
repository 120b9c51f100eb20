/*
 * Registration data holding only a cpid, which starts at 0.
 */
package com.caldatia.platform.content.post;

/**
 * 注册数据内容
 */
public class RegisterData{
	
    private Integer cpid=0;
    


	/**
	 * 游戏发行公司CPID
	 */
	public Integer getCpid() {
		return cpid;
	}
	public void setCpid(Integer cpid) {
		this.cpid = cpid;
	}
	
    
}
