/*
 * Robolectric tests of what a launch prepares: storage files, install times, pack marks and their
 * mark type, the splash list, the push alarms and the rule for replacing the push table. unpack
 * runs both unpack steps to their end, and startedService picks the wanted intent out of the
 * activity's started-service queue. Several tests relaunch to see how marks written by one start
 * steer the next.
 */
package com.fenvitra.manghuangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.ViewGroup;

import com.fenvitra.manghuangji.MangHuangJiApp.PackMark;
import com.fenvitra.manghuangji.push.AlarmService;
import com.fenvitra.manghuangji.push.ReadPushNotificationService;
import com.fenvitra.manghuangji.splash.ReadSplashService;
import com.zaltevel.mhj.uc.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cs.lib.CrazySpriteEditText;
import org.cs.lib.CrazySpriteView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest extends GameTestBase {

	/**
	 * Drains the queue until an intent for the given class turns up, or returns null; intents
	 * skipped on the way are consumed, so a later call cannot find them.
	 */
	private Intent startedService(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(game).getNextStartedService();
		} while (intent != null && !intent.getComponent().getClassName().equals(service.getName()));
		return intent;
	}

	/** As the engine does: pack1 to its end, then the loading pack before the main looper runs. */
	private void unpack() throws Exception {
		MangHuangJiApp.unzipSplashAsserts();
		// Null means no splash unpack thread was started; join waits at most 10 s, and the loading
		// thread's field turning null marks the second step done.
		if (MangHuangJiApp.assertUnzipSplashThr != null) {
			MangHuangJiApp.assertUnzipSplashThr.join(10000);
		}
		MangHuangJiApp.unzipSecondAsserts();
		await(() -> MangHuangJiApp.assertUnzipLoadingThr == null);
	}

	@Test
	public void launchPreparesStorageThenShowsTheGame() throws Exception {
		// Built directly so the wait dialog shown during setup can be taken before idle runs the
		// queued start-up work that hides it.
		controller = Robolectric.buildActivity(MangHuangJiAppDJ.class).setup();
		Dialog wait = ShadowDialog.getLatestDialog();
		idle();
		game = controller.get();
		assertEquals("正在连接登录服务器...", shadowOf((ProgressDialog) wait).getMessage());
		assertFalse(wait.isShowing());
		File ext = Environment.getExternalStorageDirectory();
		assertTrue(new File(ext, "Fenvitra/com.zaltevel.mhj.uc/user.xml").isFile());
		SharedPreferences sp = game.getSharedPreferences("FITST_INSTALL", 0);
		// FIRST and UPDATA hold the install and update times; apkUpdateClearsThePackMarks shows a
		// changed update time being stored.
		assertEquals(1000, sp.getLong("FIRST", 0));
		assertEquals(2000, sp.getLong("UPDATA", 0));
		assertEquals(PackMark.MarkType.FristInstall, MangHuangJiApp.packmark.GetMarkType());
		assertTrue(media("rVersion.xml").isFile());
		// A written mark file holds "1\n"; pack0's exists right after launch.
		assertEquals("1\n", read(media(PackMark.pack0UnzipMarkFile)));
		assertTrue(startedService(ReadSplashService.class) != null);
		assertTrue(MangHuangJiApp.audiothr.isAlive());
		assertTrue(logs("UCGameSdk").get(0).startsWith("initSdk: "));
		assertEquals(Arrays.asList("initialize"), logs("PushManager"));
		// The edit text is child 0 and CrazySpriteView child 1, so the view is drawn over the edit
		// text.
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof CrazySpriteEditText);
		assertTrue(layout.getChildAt(1) instanceof CrazySpriteView);
	}

	@Test
	public void apkUpdateClearsThePackMarks() throws Exception {
		launch();
		PackMark.CreateFirstInstallAPKSuccessFile();
		// Only the update time changes; the relaunch then stores 3000, deletes the success mark
		// created above and reports FristInstall again.
		setInstallTimes(1000, 3000);
		launch();
		assertEquals(3000, game.getSharedPreferences("FITST_INSTALL", 0).getLong("UPDATA", 0));
		assertFalse(media(PackMark.packSuccessUnzipMarkFile).exists());
		assertEquals(PackMark.MarkType.FristInstall, MangHuangJiApp.packmark.GetMarkType());
	}

	@Test
	public void splashListComesFromTheAssets() {
		launch();
		Robolectric.buildIntentService(ReadSplashService.class).create().handleIntent();
		assertEquals(2, MangHuangJiApp.JniGetSplashCount());
		assertEquals("splash/splash_0.png", MangHuangJiApp.JniGetSplashImageAt(0));
		assertEquals("splash/splash_1.png", MangHuangJiApp.JniGetSplashImageAt(1));
		// An index past the two entries gives an empty string, not an exception.
		assertEquals("", MangHuangJiApp.JniGetSplashImageAt(2));
	}

	@Test
	public void unpackWritesItsMarksAndTheNextStartSkipsIt() throws Exception {
		launch();
		unpack();
		assertTrue(media("Music/click.wav").isFile());
		assertTrue(media("gameconfig.xml").isFile());
		for (String mark : Arrays.asList(PackMark.pack1UnzipMarkFile, PackMark.pack2UnzipMarkFile,
				PackMark.packSuccessUnzipMarkFile, PackMark.highApkCopySuccessMarkFile)) {
			assertEquals(mark, "1\n", read(media(mark)));
		}
		launch();
		assertEquals(PackMark.MarkType.Update, MangHuangJiApp.packmark.GetMarkType());
		unpack();
		List<String> progress = new ArrayList<String>();
		for (String line : logs("CrazySpriteLib")) {
			if (line.startsWith("nativeSetUnzipPackProgress: ")) {
				// 28 is the length of the "nativeSetUnzipPackProgress: " prefix, leaving just the
				// two numbers.
				progress.add(line.substring(28));
			}
		}
		// The first unpack logs 0 0, 0 100, then 1 0, 1 50, 1 100; after the relaunch, of type
		// Update, only the end values 0 100 and 1 100 appear.
		assertEquals(Arrays.asList("0 0", "0 100", "1 0", "1 50", "1 100", "0 100", "1 100"), progress);
	}

	@Test
	public void dataOfAnOlderApkIsUnpackedAgain() throws Exception {
		launch();
		unpack();
		// A mark holding "0\n" instead of "1\n" gives the APKHighVersionCopy type on the next
		// start, and with it unzipSplashAsserts starts its thread again.
		Files.write(media(PackMark.highApkCopySuccessMarkFile).toPath(), "0\n".getBytes());
		launch();
		assertEquals(PackMark.MarkType.APKHighVersionCopy, MangHuangJiApp.packmark.GetMarkType());
		MangHuangJiApp.unzipSplashAsserts();
		assertTrue(MangHuangJiApp.assertUnzipSplashThr != null);
		MangHuangJiApp.assertUnzipSplashThr.join(10000);
	}

	@Test
	public void pushScheduleSetsDailyAlarmsThatNotifyWhileTheGameIsHidden() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		unpack();
		// JniReadPushNotification starts ReadPushNotificationService, which the test then runs by
		// hand with the intent found in the queue.
		MangHuangJiApp.JniReadPushNotification();
		Robolectric.buildIntentService(ReadPushNotificationService.class, startedService(ReadPushNotificationService.class))
				.create().handleIntent();
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		List<String> titles = new ArrayList<String>();
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			titles.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
		}
		// Sorted because the order of the alarms is not under test.
		Collections.sort(titles);
		assertEquals(Arrays.asList("午间体力", "晚间体力"), titles);

		Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		Robolectric.buildIntentService(AlarmService.class, fired).create().handleIntent();
		// With the default process list the alarm posts nothing; once the list is emptied, the
		// same intent posts one notification carrying the alarm's content text.
		assertEquals(0, shadowOf(nm).size());
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
		Robolectric.buildIntentService(AlarmService.class, fired).create().handleIntent();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(fired.getStringExtra("content"), n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.push, n.getSmallIcon().getResId());
		n.contentIntent.send();
		assertEquals(MangHuangJiAppDJ.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushTableIsReplacedOnlyByANewerVersion() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		unpack();
		Path config = media("gameconfig.xml").toPath();
		String xml = read(media("gameconfig.xml"));
		AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// version, first title, the title then stored, first hour (not a number: the table stays)
		String[][] runs = {{"1", "a", "a", "12"}, {"1", "b", "a", "12"}, {"2", "c", "c", "12"}, {"3", "d", "c", "noon"}};
		// Each run rewrites gameconfig.xml from the unpacked text: run 1 stores a at version 1,
		// run 2 keeps a because version 1 is not newer, run 3 stores c at version 2, and run 4
		// keeps c although version 3 is newer.
		for (String[] run : runs) {
			Files.write(config, xml.replace(">1<", ">" + run[0] + "<").replace("午间体力", run[1])
					.replace(">12<", ">" + run[3] + "<").getBytes("UTF-8"));
			Robolectric.buildIntentService(ReadPushNotificationService.class).create().handleIntent();
			List<String> titles = new ArrayList<String>();
			for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
				titles.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
			}
			assertTrue(titles.contains(run[2]));
			// A replaced table swaps the alarms rather than adding to them, so the count stays 2
			// after every run.
			assertEquals(2, titles.size());
		}
	}
}
