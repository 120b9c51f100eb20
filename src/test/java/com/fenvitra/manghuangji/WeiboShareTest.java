/*
 * Runs the Weibo share asked for through ChannelCustomFunction code 1000: with no stored token it
 * authorises first and saves the new token; with a stored, unexpired token it shares without
 * authorising, and empty text ends in a failure toast.
 */
package com.fenvitra.manghuangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.dj.AccessTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
	private ActivityController<MangHuangJiAppDJ> game;

	/**
	 * Launches the game, asks for the share, then hands the activity the game started back to it
	 * as a new intent, the route by which the answer returns; each idle runs the work posted
	 * before it.
	 */
	private void share(String text) {
		game = Robolectric.buildActivity(MangHuangJiAppDJ.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MangHuangJiApp.ChannelCustomFunction(1000, text);
		shadowOf(Looper.getMainLooper()).idle();
		game.newIntent(shadowOf(game.get()).getNextStartedActivity());
	}

	@Test
	public void shareAuthorisesSavesTheTokenAndShowsTheAnswer() {
		share("hello");
		assertTrue(AccessTokenKeeper.readAccessToken(game.get()).isSessionValid());
		assertTrue(ShadowToast.showedToast("授权成功"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedTokenSharesWithoutAuthorisingAndEmptyTextFails() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("saved");
		// An expiry a minute ahead keeps the saved token valid for the whole test.
		token.setExpiresTime(System.currentTimeMillis() + 60000);
		AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), token);
		share("");
		assertFalse(ShadowToast.showedToast("授权成功"));
		assertEquals("saved", AccessTokenKeeper.readAccessToken(game.get()).getToken());
		assertEquals("分享失败，Error Message: empty text", ShadowToast.getTextOfLatestToast());
	}
}
