/*
 * Checks that entering the main scene after a login tags the push client with the version code,
 * the player's puid, the server id and platform id, and that the last log under tag 51 reports the
 * tags were set.
 */
package com.fenvitra.manghuangji;

import static org.junit.Assert.assertEquals;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTagsTest extends GameTestBase {

	@Test
	public void enterMainSceneTagsTheLoggedInPlayer() throws Exception {
		StubServer.start();
		launch();
		String login = login();
		// Five is the length of "puid=", so the puid runs from just after it up to "&token="; the
		// uid_ tag must carry that same value.
		String puid = login.substring(login.indexOf("puid=") + 5, login.indexOf("&token="));
		MangHuangJiApp.loginSucceed(3, "s7", "hero", "roleid=9");
		MangHuangJiApp.enterMainScene();

		StringBuilder names = new StringBuilder();
		for (Tag tag : PushManager.getInstance().getTags()) {
			names.append(tag.getName()).append(' ');
		}
		// A space follows every tag name, so the expected string ends in one and the tag order
		// matters.
		assertEquals("vcode_1 uid_" + puid + " psid_s7 pfid_uca ", names.toString());
		List<String> logs = logs("51");
		assertEquals("个推设置标签成功", logs.get(logs.size() - 1));
	}
}
