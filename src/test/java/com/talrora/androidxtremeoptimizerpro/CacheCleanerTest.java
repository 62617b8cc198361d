/*
 * Robolectric tests of cache cleaning: the manual Clean button, the boot alarm that starts
 * CleanService, CleanService re-arming itself from cleaninterval, and dirSize. The @Before method
 * installs a package com.other and writes a 100-byte file in its cache folder, so cached.exists()
 * shows whether cleanAllCache ran. await polls a condition for up to about 5 s while idling the
 * main looper, because CleanTask and CleanService finish off the main thread.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

	private Application app;
	private ShadowAlarmManager alarms;
	private File cached;

	/** A file in another installed app's cache folder, at the path cleanAllCache builds. */
	@Before
	public void otherAppCache() throws Exception {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		// Splitting the app's own cache path on its package name and joining the two halves around
		// com.other, so .../<package>/cache becomes .../com.other/cache. This assumes the package
		// name appears once in the path.
		String[] parts = app.getCacheDir().getAbsolutePath().split(app.getPackageName());
		cached = new File(parts[0] + "com.other" + parts[1], "page.tmp");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[100]);
		out.close();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// 100 tries of 50 ms is about 5 s; the final assert fails if the condition never became
		// true.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void cleansTheTickedItemsAndSwitchesAutomaticCleaningOn() throws Exception {
		// bindService is stubbed to hand back a real CleanService binder, so the screen's
		// connection receives a working service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanService.class),
				Robolectric.setupService(CleanService.class).onBind(null));
		CacheCleaner screen = Robolectric.buildActivity(CacheCleaner.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		CheckBox appCache = (CheckBox) screen.findViewById(R.id.chk_appcache);
		final TextView status = (TextView) screen.findViewById(R.id.clean_status);

		// With app cache unticked, a clean must leave the other app's file in place.
		appCache.setChecked(false);
		screen.findViewById(R.id.btn_clean).performClick();
		await(() -> status.getText().toString().equals("Clean done"));
		assertTrue(cached.exists());

		appCache.setChecked(true);
		screen.findViewById(R.id.btn_clean).performClick();
		// The status is set on the click itself, before the background task runs.
		assertEquals("Cleaning...", status.getText().toString());
		await(() -> status.getText().toString().equals("Clean done"));
		assertFalse(cached.exists());

		((TextView) screen.findViewById(R.id.clean_interval)).setText("");
		((CheckBox) screen.findViewById(R.id.chk_autoclean)).setChecked(true);
		SharedPreferences prefs = app.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);
		// The interval field was emptied, so the parse fails and the default of 1 is stored.
		assertTrue(prefs.getBoolean("runclean", false));
		assertEquals(1, prefs.getInt("cleaninterval", 0));
		assertEquals(CleanService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void bootArmsAlarm00WhichStartsCleanServiceThatRearmsAndCleans() throws Exception {
		// A user-present broadcast must not arm anything; only boot does.
		new BroadCastAutoStart().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
		assertNull(alarms.getNextScheduledAlarm());

		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm boot = alarms.getNextScheduledAlarm();
		// The boot alarm is due 90,000 ms (90 s) after boot, checked within 5 s.
		assertEquals(now + 90000, boot.triggerAtTime, 5000);

		// The pending intent is fired by hand to stand for the alarm going off.
		boot.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(CleanService.class.getName(), start.getComponent().getClassName());

		// runclean off: no alarm and no clean
		runCleanService(start);
		assertNull(alarms.getNextScheduledAlarm());
		assertTrue(cached.exists());

		app.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE).edit().putBoolean("runclean", true).putInt("cleaninterval", 3).commit();
		now = System.currentTimeMillis();
		runCleanService(start);
		// 3 days is 3 × 24 × 3600 × 1000 = 259,200,000 ms from the run, within 5 s.
		assertEquals(now + 3 * 24 * 3600 * 1000L, alarms.getNextScheduledAlarm().triggerAtTime, 5000);
		assertFalse(cached.exists());
	}

	private void runCleanService(Intent start) throws Exception {
		// Each run builds a new service from the same start intent, so the second run sees the
		// changed preferences.
		final ServiceController<CleanService> service = Robolectric.buildService(CleanService.class, start).create();
		service.startCommand(0, 1);
		await(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void dirSizeAddsNestedFiles() throws Exception {
		// top is com.other's package folder: 100 bytes in cache plus 23 in a/b gives 123, and a
		// missing folder gives 0.
		File top = cached.getParentFile().getParentFile();
		File nested = new File(top, "a/b/c.bin");
		nested.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(nested);
		out.write(new byte[23]);
		out.close();
		assertEquals(123, CacheCleaner.dirSize(top));
		assertEquals(0, CacheCleaner.dirSize(new File(top, "missing")));
	}
}
