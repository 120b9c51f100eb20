package com.zaltevel.listener;

public interface HTExitListener {
	/** The channel's own exit screen confirmed the exit. */
	void onHTThirdPartyExit();

	/** The channel has no exit screen: the game asks the player itself. */
	void onHTGameExit();
}
