/* Stand-in for the UC game SDK (sign-in and billing): a plain stand-in written from its callers. */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException() {
		super("activity is null");
	}
}
