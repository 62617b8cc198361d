/*
 * Checks the TaskKiller screen, PackInfo size labels and the boost path from CReceiver through
 * FrService against three fake running processes. An ActivityManager shadow turns each pid into a
 * memory figure, and setup installs one package per process with a label and flags. The tests read
 * the list adapter, then ask the shadow which package was last passed to killBackgroundProcesses.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Registering ProcessMemory here replaces getProcessMemoryInfo for every test in the class, and
 * the expected list order depends on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskKillerTest.ProcessMemory.class)
public class TaskKillerTest {

	/** The host gives no process memory; this reports pid * 100 KB for each pid. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// Only the first pid is read and one entry is returned, so pid 30 gives otherPss 3000,
			// pid 5 gives 500 and pid 1 gives 100.
			info.otherPss = pids[0] * 100;
			return new Debug.MemoryInfo[] { info };
		}
	}

	private Application app;
	private ActivityManager am;

	@Before
	public void runningApps() {
		app = RuntimeEnvironment.getApplication();
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		procs.add(process("com.small", "Small", 1, 0));
		// The pids are chosen so that memory order (Big 3000, System 500, Small 100) differs from
		// insertion order; System also carries FLAG_SYSTEM.
		procs.add(process("com.system", "System", 5, ApplicationInfo.FLAG_SYSTEM));
		procs.add(process("com.big", "Big", 30, 0));
		shadowOf(am).setProcesses(procs);
	}

	private ActivityManager.RunningAppProcessInfo process(String pack, String label, int pid, int flags) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pack;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pack;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.flags = flags;
		// Installing the package lets the screen look up the label and flags from the package name
		// in the process entry.
		shadowOf(app.getPackageManager()).installPackage(pi);
		return new ActivityManager.RunningAppProcessInfo(pack, pid, null);
	}

	@Test
	public void listsLargestFirstSelectsAndKillsAllButWhite() {
		TaskKiller screen = Robolectric.buildActivity(TaskKiller.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.tasklist);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Big", list.getAdapter().getItem(0));
		assertEquals("System", list.getAdapter().getItem(1));
		assertEquals("Small", list.getAdapter().getItem(2));

		// Rows 0 and 1 are Big and System; row 2, Small, stays unselected.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		ImageView select = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.taskselect);
		assertEquals(R.drawable.radio_on, shadowOf(select.getDrawable()).getCreatedFromResId());
		select = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.taskselect);
		assertEquals(R.drawable.radio_off, shadowOf(select.getDrawable()).getCreatedFromResId());

		screen.findViewById(R.id.btn_kill).performClick();
		// The shadow keeps only the most recent killBackgroundProcesses package, so this checks
		// which app was killed last.
		assertEquals("com.big", shadowOf(am).getBackgroundPackage());
		assertTrue(TaskKiller.getSelAppName().isEmpty());

		AndroidXtremeMainTest.pressBackAndConfirm(screen);
	}

	@Test
	public void boostKillsEveryAppButWhite() {
		app.sendBroadcast(new Intent(app, CReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast to CReceiver is expected to start FrService, and the intent it used is
		// then run as a start command.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FrService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FrService.class, started).create().startCommand(0, 1);
		// Small is last in size order and is the package the shadow reports as the last kill.
		assertEquals("com.small", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void sizeLabelsHaveTwoDecimals() {
		// The fifth argument is a KB count: 2048 KB is 2 MB, and 3 * 512 * 1024 = 1572864 KB is
		// 1.5 GB, each shown with two decimals.
		assertEquals("512.00 KB", new PackInfo("a", "a", null, 1, 512, 1, false).getSizeUnit());
		assertEquals("2.00 MB", new PackInfo("a", "a", null, 1, 2048, 1, false).getSizeUnit());
		assertEquals("1.50 GB", new PackInfo("a", "a", null, 1, 3 * 512 * 1024, 1, false).getSizeUnit());
	}
}
