/*
 * System-info screen with three live readouts: a receiver for ACTION_BATTERY_CHANGED, a
 * PhoneStateListener for signal strength, and cache, data and code totals over the installed
 * packages. The totals are zeroed, each package is queried through getPackageSizeInfo with one
 * shared SystemInfoStatsObserver that adds to the fields, and showSizes redraws them every second
 * because results arrive later. removeallcallbacks ends that redraw loop.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

/**
 * Shows the battery level, the signal level and the cache, data and code totals of all installed
 * apps; SystemInfoStatsObserver adds to the totals as each package reports.
 */
public class SystemInfo extends Activity {

	/**
	 * Running byte totals, added to as package results arrive; they are zeroed in onCreate before
	 * any query.
	 */
	long CacSize, DatSize, CodeSize;
	BroadcastReceiver batteryReceiver;
	TelephonyManager mTelManager;
	PhoneStateListener mSignalListener;

	private TextView battery, signal, sizes;
	private final Handler handler = new Handler();

	// The observer reports later, so the totals are shown anew once a second.
	private final Runnable showSizes = new Runnable() {
		public void run() {
			sizes.setText("Cache: " + Formatter.formatFileSize(SystemInfo.this, CacSize)
					+ "\nData: " + Formatter.formatFileSize(SystemInfo.this, DatSize)
					+ "\nCode: " + Formatter.formatFileSize(SystemInfo.this, CodeSize));
			// The runnable posts itself again, so it keeps repeating until removeallcallbacks
			// removes it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfo);
		battery = (TextView) findViewById(R.id.battery_level);
		signal = (TextView) findViewById(R.id.signal_level);
		sizes = (TextView) findViewById(R.id.app_sizes);

		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// The level is scaled to a percentage with integer division, e.g. level 45 of
				// scale 50 gives 90%; a missing scale defaults to 100.
				battery.setText("Battery: " + (level * 100 / scale) + "%");
			}
		};
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		mSignalListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				// getLevel gives a bucket from 0 to 4, hence the "of 4".
				signal.setText("Signal level: " + signalStrength.getLevel() + " of 4");
			}
		};
		mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// Reset before the queries because the observer adds to these fields.
		CacSize = 0;
		DatSize = 0;
		CodeSize = 0;
		PackageManager pm = getPackageManager();
		SystemInfoStatsObserver observer = new SystemInfoStatsObserver(this);
		for (PackageInfo p : pm.getInstalledPackages(0)) {
			try {
				// A package whose query throws is skipped, and the rest are still asked.
				pm.getPackageSizeInfo(p.packageName, observer);
			} catch (Exception e) {
			}
		}
		handler.post(showSizes);
	}

	void removeallcallbacks() {
		handler.removeCallbacks(showSizes);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Close System Info?")
				.setPositiveButton("Close", new SystemInfoCloseListener(this)).show();
	}
}
