/*
 * Receives a login's outcome: an HTError on failure, else the user and extra parameters.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

public interface HTLoginListener {
	void onHTLoginFailed(HTError error);

	void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap);
}
