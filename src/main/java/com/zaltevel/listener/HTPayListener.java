/*
 * Receives a payment's outcome: an HTError or an HTPayResult.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayResult;

public interface HTPayListener {
	void onHTPayFailed(HTError error);

	void onHTPayCompleted(HTPayResult result);
}
