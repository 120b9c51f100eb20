package com.caldatia.platform.utility;

import java.util.regex.Pattern;

/**
 * 正则表达式帮助类
 */
public class RegexHelper {

	/** 
	 * 验证用户名是否有效
	 * @param userName 待验证用户名
	 * @return true or false
	 */
	public static Boolean IsMatchUserName( String userName )
	{
		// 暂时不检测用户名
		return true;
	}
	
    /**
     * Inside brackets '|' is literal: matches one or more word characters or '|'.
     */
    private static Pattern p = Pattern.compile( "^[\\w|_]+$" );
}
