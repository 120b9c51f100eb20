/*
 * Builds the activity step by step so the dialog present during create is printed before start and
 * resume, then prints the latest dialog again after the looper ran, the view tree under the
 * content frame indented two spaces per level, and the log lines tagged by the engine, UCGameSdk
 * or PushManager.
 */
package com.fenvitra.manghuangji;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start, not a test: launches the game's launcher activity under Robolectric (the app's host
 * here) with the stand-ins from stubs/, lets the main looper run, and prints what the screen
 * shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ActivityController<MangHuangJiAppDJ> controller = Robolectric.buildActivity(MangHuangJiAppDJ.class).create();
		System.out.println("== dialog while starting: " + describe(ShadowDialog.getLatestDialog()));
		MangHuangJiAppDJ game = controller.start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== dialog now: " + describe(ShadowDialog.getLatestDialog()));
		System.out.println("== content view:");
		print(game.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		System.out.println("== what the engine and SDK stand-ins received:");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The CrazySprite prefix takes in every engine tag that shares it, such as
			// CrazySpriteGame.
			if (item.tag.startsWith("CrazySprite") || item.tag.equals("UCGameSdk") || item.tag.equals("PushManager")) {
				System.out.println("  " + item.tag + ": " + item.msg);
			}
		}
	}

	private static String describe(Dialog dialog) {
		if (dialog == null) {
			return "none";
		}
		// Only an AlertDialog has a message readable through its shadow; any other dialog prints
		// an empty pair of quotes.
		CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : "";
		return dialog.getClass().getSimpleName() + " \"" + message + "\""
				+ (dialog.isShowing() ? " (showing)" : " (dismissed)");
	}

	/**
	 * Prints one line per view, depth first, marking hidden for any visibility other than VISIBLE
	 * (INVISIBLE or GONE); each level of children gets two more spaces of indent.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName()
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
