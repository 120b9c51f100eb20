package com.fenvitra.manghuangji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.content.pm.PackageInfo;
import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreATest {
	@Test
	public void explore() throws Exception {
		ShadowLog.stream = System.out;
		PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("com.zaltevel.mhj.uc", 0);
		System.out.println("EXPLORE first=" + pi.firstInstallTime + " upd=" + pi.lastUpdateTime + " vc=" + pi.versionCode);
		System.out.println("EXPLORE ext=" + Environment.getExternalStorageDirectory());
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		System.out.println("EXPLORE procs=" + am.getRunningAppProcesses());
		if (am.getRunningAppProcesses() != null) for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) System.out.println("EXPLORE proc " + p.processName + " " + p.importance);
		MangHuangJiAppDJ a = Robolectric.buildActivity(MangHuangJiAppDJ.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("EXPLORE content=" + a.findViewById(android.R.id.content));
		Thread.sleep(300);
	}
}
