/* Stand-in for the UC game SDK (sign-in and billing): a plain stand-in written from its callers. */
package cn.uc.gamesdk.param;

import java.util.TreeMap;

/** Named parameters of an SDK call. */
public class SDKParams extends TreeMap<String, Object> {
}
