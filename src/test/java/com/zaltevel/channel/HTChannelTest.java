package com.zaltevel.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HTChannelTest {
	private Activity activity;
	/**
	 * Set only by the listeners; JUnit makes a new instance per test, so each test starts with
	 * them null or false.
	 */
	private HTUser user;
	private boolean exited;
	private HTError payError;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		HTGameProxy.init(activity, new HTGameInfo("game", "mhj", HTGameInfo.HTDirection.Landscape));
	}

	private HTChannel channel() {
		HTChannel channel = new HTChannel();
		channel.mLoginListener = new HTLoginListener() {
			@Override
			public void onHTLoginFailed(HTError error) {
			}

			@Override
			public void onHTLoginCompleted(HTUser u, Map<String, String> customParsMap) {
				user = u;
			}
		};
		channel.mExitListener = new HTExitListener() {
			@Override
			public void onHTThirdPartyExit() {
				exited = true;
			}

			@Override
			public void onHTGameExit() {
			}
		};
		channel.mPayListener = new HTPayListener() {
			@Override
			public void onHTPayFailed(HTError error) {
				payError = error;
			}

			@Override
			public void onHTPayCompleted(HTPayResult result) {
			}
		};
		channel.onCreate(activity);
		return channel;
	}

	private static List<String> ucLogs(String prefix) {
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSdk")) {
			if (item.msg.startsWith(prefix)) {
				hits.add(item.msg);
			}
		}
		return hits;
	}

	/**
	 * Checks the deadline before each idle and fails with timed out after 10 s; the idle lets
	 * posted SDK events and listener calls run.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private HTChannel signedIn() throws InterruptedException {
		HTChannel channel = channel();
		channel.doLogin(null);
		waitFor(() -> user != null);
		return channel;
	}

	@Test
	public void loginAskedBeforeInitIsDoneRunsOnceInitIs() throws Exception {
		signedIn();
		// One login line: the login asked before init ran once after init, not twice.
		assertEquals(1, ucLogs("login: ").size());
		assertEquals("uca", user.platformId);
		assertTrue(user.platformUserId.matches("\\d+"));
	}

	@Test
	public void failedInitOffersRetryAndExit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		channel();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏初始化失败，请检查网络连接是否正常", shadowOf(first).getMessage());
		assertFalse(shadowOf(first).isCancelable());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button retried init: one initSdk line from channel(), one from the retry.
		assertEquals(2, ucLogs("initSdk: ").size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exited);
	}

	@Test
	public void extendKeyGivesCpIdAndServerIdOrZeros() {
		channel();
		// The first channel() used the packaged meta-data, expected to give cpId 20087 and
		// serverId 2031; the bare value 20087 then makes the second init expect zeros and an HTSDK
		// parse-error log.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("HT_EXTENDKEY", "20087");
		channel();
		List<String> inits = ucLogs("initSdk: ");
		assertTrue(inits.get(0), inits.get(0).contains("cpId=20087 gameId=530415 serverId=2031 orientation=LANDSCAPE"));
		assertTrue(inits.get(1), inits.get(1).contains("cpId=0 gameId=530415 serverId=0 "));
		assertEquals("解析参数异常", ShadowLog.getLogsForTag("HTSDK").get(0).msg);
	}

	@Test
	public void debugModeChargesOneYuan() throws Exception {
		// Debug mode is static on HTGameProxy, so finally switches it off for the tests that
		// follow.
		HTGameProxy.setDebugEnable(true);
		try {
			signedIn().doPay(new HTPayInfo(6, 10, 2, 1, "金币", "mhj_6", "s1", null, null, "d", "cp", "{}"));
			assertEquals("当前为Debug模式，选择金额为12.0元，实际充值金额为1元。", ShadowToast.getTextOfLatestToast());
			waitFor(() -> payError != null);
			assertTrue(ucLogs("initSdk: ").get(0).contains("debugMode=true"));
			assertTrue(ucLogs("pay: ").get(0).contains("amount=1.00"));
		} finally {
			HTGameProxy.setDebugEnable(false);
		}
	}

	@Test
	public void refusedOrderIsToastedForgottenAndFailsThePay() throws Exception {
		HTChannel channel = signedIn();
		channel.mCustomOrderNumber = "old";
		channel.doPay(new HTPayInfo(0, 10, 1, 1, "金币", "mhj_0", "s1", null, null, "d", "cp", "{}"));
		waitFor(() -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal also clears the order number set above, and UC pay is never called.
		assertNull(channel.mCustomOrderNumber);
		assertTrue(ucLogs("pay: ").isEmpty());
		assertNotNull(payError);
	}

	@Test
	public void xzn2OrderReportsOnePayFailureAtTheNextResume() throws Exception {
		HTGameProxy.init(activity, new HTGameInfo("game", "xzn2", HTGameInfo.HTDirection.Landscape));
		HTChannel channel = signedIn();
		UCGameSdk.answerNextPayPaid();
		channel.doPay(new HTPayInfo(6, 10, 1, 1, "金币", "mhj_6", "s1", null, null, "d", "cp", "{}"));
		waitFor(() -> !ucLogs("pay: ").isEmpty());
		// This idle delivers the paid answer; the failure waits for the next onResume, which
		// reports it once, and a second onResume reports nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(payError);
		channel.onResume();
		assertNotNull(payError);
		payError = null;
		channel.onResume();
		assertNull(payError);
	}
}
