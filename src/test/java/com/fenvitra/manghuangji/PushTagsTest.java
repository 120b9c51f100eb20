package com.fenvitra.manghuangji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTagsTest {
	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@Test
	public void enterMainSceneTagsTheLoggedInPlayer() throws Exception {
		Robolectric.buildActivity(MangHuangJiAppDJ.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		MangHuangJiApp.login();
		String puid = null;
		for (int i = 0; i < 100 && puid == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			for (LogItem item : ShadowLog.getLogsForTag("CrazySpriteGame")) {
				if (item.msg.startsWith("nativesdkLoginSucceed:puid=")) {
					puid = item.msg.substring(27, item.msg.indexOf("&token="));
				}
			}
		}
		assertNotNull(puid);
		MangHuangJiApp.loginSucceed(3, "s7", "hero", "roleid=9");
		MangHuangJiApp.enterMainScene();

		StringBuilder names = new StringBuilder();
		for (Tag tag : PushManager.getInstance().getTags()) {
			names.append(tag.getName()).append(' ');
		}
		assertEquals("vcode_1 uid_" + puid + " psid_s7 pfid_uca ", names.toString());
		List<LogItem> logs = ShadowLog.getLogsForTag("51");
		assertEquals("个推设置标签成功", logs.get(logs.size() - 1).msg);
	}
}
