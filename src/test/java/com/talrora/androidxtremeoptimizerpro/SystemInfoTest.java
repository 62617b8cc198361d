/*
 * Runs the SystemInfo screen under Robolectric with two fake installed packages, then checks what
 * it shows and what stops once it is closed. Setup registers package sizes before building the
 * activity and advances the main looper. Each test sends battery or telephony input, advances the
 * looper again and reads the screen's TextViews.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

	private Application app;
	private SystemInfo screen;

	@Before
	public void openWithTwoPackages() {
		app = RuntimeEnvironment.getApplication();
		// Both packages are added before the activity is built, so they are installed when it
		// starts; together their sizes give cache 3000, data 60000 and code 900000.
		addPackage("com.one", 1000, 20000, 300000);
		addPackage("com.two", 2000, 40000, 600000);
		screen = Robolectric.buildActivity(SystemInfo.class).setup().get();
		// Advancing the looper a second lets work the screen posted during setup run before any
		// test reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void addPackage(String name, long cache, long data, long code) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		PackageStats stats = new PackageStats(name);
		stats.cacheSize = cache;
		stats.dataSize = data;
		stats.codeSize = code;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void sendSignal(int rssi) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections
				.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
	}

	@Test
	public void showsBatterySignalAndSummedSizes() {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		// An RSSI of -60 is in the strongest GSM band, which is why level 4 of 4 is expected.
		sendSignal(-60);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals("Battery: 42%", text(R.id.battery_level));
		assertEquals("Signal level: 4 of 4", text(R.id.signal_level));
		// The expected text is built with Formatter.formatFileSize, so units and rounding follow
		// the host's formatting rather than fixed strings.
		assertEquals("Cache: " + Formatter.formatFileSize(app, 3000) + "\nData: " + Formatter.formatFileSize(app, 60000)
				+ "\nCode: " + Formatter.formatFileSize(app, 900000), text(R.id.app_sizes));
	}

	@Test
	public void closeStopsRefreshListeningAndReceiver() {
		AndroidXtremeMainTest.pressBackAndConfirm(screen);
		String shown = text(R.id.app_sizes);
		// CacSize is changed after close so that the unchanged text checked below shows no refresh
		// ran in the next two seconds.
		screen.CacSize += 5000;
		sendSignal(-60);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(shown, text(R.id.app_sizes));
		// An empty signal text shows that the RSSI sent after close reached no listener.
		assertEquals("", text(R.id.signal_level));
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
	}
}
