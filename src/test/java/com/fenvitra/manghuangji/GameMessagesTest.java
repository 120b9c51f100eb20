/*
 * Robolectric tests of the messages between MangHuangJiApp and the engine: auto login after the
 * update check, the enter/exit message, the update dialogs and APK download, and the runoff
 * reports sent to StubServer. Each test calls static methods, runs the main looper with idle, then
 * checks log lines, the latest dialog or static fields.
 */
package com.fenvitra.manghuangji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RunoffEndpoint;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest extends GameTestBase {

	private static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void autoLoginAfterTheUpdateCheckNeedsTheNetwork() {
		launch();
		MangHuangJiApp.ChannelLogin();
		// Before the update check is answered, ChannelLogin adds no log line; only the call after
		// ChannelUpdateAPK2 logs message 3003.
		idle();
		MangHuangJiApp.ChannelUpdateAPK2("", "", false, false, false, 0);
		idle();
		MangHuangJiApp.ChannelLogin();
		idle();
		assertEquals(Collections.singletonList("message 3003"), logs("CrazySpriteView"));
		// With no active network, a further ChannelLogin logs nothing and shows an alert dialog
		// instead.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MangHuangJiApp.ChannelLogin();
		idle();
		assertEquals(1, logs("CrazySpriteView").size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void exitMessageMarksEnteringOrGoesToTheEngine() {
		launch();
		MangHuangJiAppDJ.isInGame = false;
		MangHuangJiApp.ChannelEnterExitGame(100);
		// Argument 100 sets isInGame at once, without idle; another value, such as 2, reaches the
		// activity after idle as message 3 with that value.
		assertTrue(MangHuangJiAppDJ.isInGame);
		MangHuangJiApp.ChannelEnterExitGame(2);
		idle();
		assertTrue(logs("CrazySpriteActivity").contains("message 3 arg1 2"));
	}

	@Test
	public void platformInfoAndBackToLoginReachTheEngine() {
		launch();
		MangHuangJiApp.ChannelQueryPlatformInfo();
		MangHuangJiApp.onBackToLogin();
		idle();
		assertTrue(logs("CrazySpriteView").contains("message 3020"));
		assertTrue(logs("CrazySpriteLib").contains("nativeSendGameEvent: SG_ON_ESC "));
	}

	@Test
	public void updateCheckWaitsThenAsksForForcedOrOptionalUpdate() {
		launch();
		MangHuangJiApp.ChannelCheckAPKUpdate(0);
		idle();
		assertEquals("正在检查版本更新...", shadowOf(MangHuangJiApp.mWaitNetDialog).getMessage());
		// The fourth argument picks the forced (true) or optional (false) update text, the version
		// string v2 ends the message in both cases, and the wait dialog field is cleared.
		MangHuangJiApp.ChannelUpdateAPK2("u", "v2", true, true, false, 0);
		idle();
		assertNull(MangHuangJiApp.mWaitNetDialog);
		assertTrue(dialogText().startsWith("检测到新版本客户端。本次更新为强制更新"));
		assertTrue(dialogText().endsWith("v2"));
		// Cleared by hand before the second ChannelUpdateAPK2 so a new dialog is shown; the
		// download test does the same.
		MangHuangJiApp.m_bIsOpenDialog = false;
		MangHuangJiApp.ChannelUpdateAPK2("u", "v2", true, false, false, 0);
		idle();
		assertEquals("检测到新版本客户端。是否立即更新？\r\nv2", dialogText());
		// Declining the optional update turns auto login back on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(MangHuangJiApp.mEnableAutoLogin);
	}

	@Test
	public void updateDownloadsTheApkAndStartsItsInstall() throws Exception {
		byte[] apk = new byte[5000];
		// Seed 7 gives the same 5000 bytes on each run, so the saved file can be compared byte for
		// byte.
		new java.util.Random(7).nextBytes(apk);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mhj.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			launch();
			MangHuangJiApp.ChannelUpdateAPK2("http://127.0.0.1:" + server.getAddress().getPort() + "/mhj.apk", "", true, false, false, 0);
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			// The progress dialog taken after the positive click; once the install intent starts
			// it shows 100 and is hidden.
			ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
			await(() -> shadowOf(game).peekNextStartedActivity() != null);
			Intent install = shadowOf(game).getNextStartedActivity();
			File file = new File(Environment.getExternalStorageDirectory(), "mhjupdate.apk");
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Uri.fromFile(file), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			assertEquals(100, pd.getProgress());
			assertFalse(pd.isShowing());

			// a download that fails leaves the progress dialog for the player to close
			int closed = server.getAddress().getPort();
			server.stop(0);
			MangHuangJiApp.m_bIsOpenDialog = false;
			MangHuangJiApp.ChannelUpdateAPK2("http://127.0.0.1:" + closed + "/mhj.apk", "", true, false, false, 0);
			idle();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			ProgressDialog failed = (ProgressDialog) ShadowDialog.getLatestDialog();
			// Becoming cancelable shows the failure was handled, and isShowing confirms the dialog
			// was not dismissed.
			await(() -> shadowOf(failed).isCancelable());
			assertTrue(failed.isShowing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void runoffReportFollowsTheErrnoRules() throws Exception {
		StubServer.start();
		RunoffEndpoint.lastForm = null;
		launch();
		// The fifth argument true shows the connection-error dialog and posts a runoff form with
		// code 000004.
		MangHuangJiApp.ChannelUpdateAPK2("", "", false, false, true, 1);
		idle();
		assertEquals("连接登录服务器时发生错误。请检查网络连接并稍后重试。", dialogText());
		await(() -> RunoffEndpoint.lastForm != null);
		assertEquals("000004", RunoffEndpoint.lastForm.get("code"));

		// Rows pair the errno passed with the mErrno expected after it: 5 gives 110005, then 0
		// gives 10005, 100000 gives 5, and neither a repeated 100000 nor a later 0 changes it.
		int[][] steps = {{5, 110005}, {0, 10005}, {100000, 5}, {100000, 5}, {0, 5}};
		for (int[] step : steps) {
			MangHuangJiApp.SetRunOffErrno("s" + step[0], step[0]);
			idle();
			assertEquals(step[1], MangHuangJiApp.mErrno);
		}
		RunoffEndpoint.lastForm = null;
		// Pausing and stopping posts a second report, code 000011, whose msg joins all five step
		// messages with -> in call order, repeats included; sid and uid are 0 because no login was
		// made.
		controller.pause().stop();
		await(() -> RunoffEndpoint.lastForm != null);
		Map<String, String> form = RunoffEndpoint.lastForm;
		assertEquals("000011", form.get("code"));
		assertEquals("s5->s0->s100000->s100000->s0", form.get("msg"));
		assertEquals("1", form.get("version"));
		assertEquals("27", form.get("platform"));
		assertEquals(Build.MODEL, form.get("model"));
		assertEquals("0", form.get("sid"));
		assertEquals("0", form.get("uid"));
		MangHuangJiApp.SetRunOffErrno("end", -1);
		idle();
		assertEquals(-1, MangHuangJiApp.mErrno);
	}
}
