/*
 * Robolectric tests of the game's channel flow against StubServer, each after a launch. Login
 * hands the game a puid and token line, and logout leads to a second, different login. Role data
 * from loginSucceed and later level changes goes into the pay request, and exitGame finishes the
 * activity.
 */
package com.fenvitra.manghuangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameChannelTest extends GameTestBase {

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		launch();
	}

	@Test
	public void loginHandsTheVerifiedUserToTheGame() throws Exception {
		assertTrue(login().matches("nativesdkLoginSucceed:puid=530415_\\d+&token=[0-9a-f]{32}"));
	}

	@Test
	public void logoutReturnsToLoginAndSignsInAgain() throws Exception {
		String first = login();
		MangHuangJiApp.logout();
		assertNotEquals(first, await("CrazySpriteGame", "nativesdkLoginSucceed:", 2));
		assertEquals(2, logs("CrazySpriteLib", "nativeSendGameEvent: SG_ON_ESC ").size());
		assertEquals(1, logs("CrazySpriteActivity", "message 3009 ").size());
	}

	@Test
	public void roleDataGoesWithThePayOrder() throws Exception {
		assertFalse(MangHuangJiApp.startGame());
		login();
		assertTrue(MangHuangJiApp.startGame());
		// The level 12 here is replaced by the 13 below; roleId comes from the roleid=r9 pair in
		// the last argument, roleName from the third.
		MangHuangJiApp.loginSucceed(12, "s7", "Hero", "is_new=1&roleid=r9");
		MangHuangJiApp.gameLevelChanged(13);
		MangHuangJiApp.SendCpUserInfo("gold=5&vip=1");
		MangHuangJiApp.pay(30, 1, "cp1");
		String pay = await("UCGameSdk", "pay: ", 1);
		assertTrue(pay, pay.matches(".*amount=30.00, callbackInfo=cp1,.* grade=13,.* roleId=r9, roleName=Hero, serverId=s7,.*"));
	}

	@Test
	public void payIsUnpaidUnlessTheTestPays() throws Exception {
		login();
		MangHuangJiApp.SendCpUserInfo("");
		MangHuangJiApp.pay(6, 1, "cp");
		// The first pay is answered unpaid and logs the same failure text HTError.getPayFailError
		// carries; answerNextPayPaid makes only the next one succeed, so one failure line remains.
		await("51", "支付失败", 1);
		UCGameSdk.answerNextPayPaid();
		MangHuangJiApp.pay(6, 1, "cp");
		await("51", "支付成功", 1);
		assertEquals(1, logs("51", "支付失败").size());
	}

	@Test
	public void exitGameEndsTheGame() throws Exception {
		MangHuangJiApp.exitGame();
		await("CrazySpriteActivity", "ExitGame", 1);
		assertTrue(game.isFinishing());
	}
}
