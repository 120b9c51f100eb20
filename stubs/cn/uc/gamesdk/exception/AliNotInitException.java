/* Stand-in for the UC game SDK (sign-in and billing): a plain stand-in written from its callers. */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException() {
		super("sdk not initialised");
	}
}
