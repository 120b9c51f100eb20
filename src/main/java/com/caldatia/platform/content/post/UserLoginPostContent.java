package com.caldatia.platform.content.post;

/**
 * 用户登陆提交给服务器的数据类
 *
 */
public class UserLoginPostContent extends PostContentBase {
	private UserLoginPostData data=new UserLoginPostData();

	/**
	 * <table width="100%" border="1" cellspacing="0" bordercolor="#000000">
	  <tr> 
	    <td width="50%" align="center">属性名</td>
	    <td width="50%" align="center">描述</td>
	  </tr>
	  <tr> 
	    <td>username</td>
	    <td>用户名称</td>
	  </tr>
		<tr> 
	    <td>password</td>
	    <td>密码</td>
	  </tr>
	</table>
	 * @see UserLoginPostData
	 */
	public UserLoginPostData getData() {
		return data;
	}

	public void setData(UserLoginPostData data) {
		this.data = data;
	}
	
	/** 
	 * 通过Data生成提交格式字符串
	 * @return 包括password、username字段
	 */
	@Override
	public String getDataString(){
	
		return "password="+data.getPassword()+"username="+data.getUserName();
	}
}
