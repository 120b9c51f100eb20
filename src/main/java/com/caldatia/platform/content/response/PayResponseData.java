/*
 * Empty payload for the pay response; it carries no fields of its own.
 */
package com.caldatia.platform.content.response;

public class PayResponseData {
	

}
