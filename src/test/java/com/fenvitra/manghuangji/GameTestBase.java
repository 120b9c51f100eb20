package com.fenvitra.manghuangji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fenvitra.lib.audio.FenvitraAudioThread;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the game the way the launcher does, on a clean slate of the game's static state. */
public abstract class GameTestBase {
	protected ActivityController<MangHuangJiAppDJ> controller;
	protected MangHuangJiAppDJ game;

	@Before
	public void resetGame() throws Exception {
		FenvitraAudioThread.SetInterrupt(true);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof FenvitraAudioThread) {
				t.join(2000);
			}
		}
		FenvitraAudioThread.SetInterrupt(false);
		MangHuangJiApp.mWaitNetDialog = null;
		MangHuangJiApp.mEnableAutoLogin = false;
		MangHuangJiApp.m_bIsOpenDialog = false;
		MangHuangJiApp.mErrno = 110000;
		MangHuangJiApp.mRunoffMsg = null;
		setInstallTimes(1000, 2000);
	}

	protected MangHuangJiAppDJ launch() {
		controller = Robolectric.buildActivity(MangHuangJiAppDJ.class).setup();
		idle();
		return game = controller.get();
	}

	protected static void setInstallTimes(long first, long update) {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zaltevel.mhj.uc");
		info.firstInstallTime = first;
		info.lastUpdateTime = update;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, for at most 10 s. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	protected static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	protected static List<String> logs(String tag, String prefix) {
		return logs(tag).stream().filter(m -> m.startsWith(prefix)).collect(Collectors.toList());
	}

	/** Idles until the n-th line of tag starting with prefix comes (10 s at most), and gives it. */
	protected static String await(String tag, String prefix, int n) throws InterruptedException {
		await(() -> logs(tag, prefix).size() >= n);
		return logs(tag, prefix).get(n - 1);
	}

	/** Signs in through the game's login() and gives what the native game received. */
	protected static String login() throws InterruptedException {
		MangHuangJiApp.login();
		return await("CrazySpriteGame", "nativesdkLoginSucceed:", 1);
	}

	protected static File media(String name) {
		return new File(MangHuangJiApp.szRootPath, name);
	}

	protected static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
