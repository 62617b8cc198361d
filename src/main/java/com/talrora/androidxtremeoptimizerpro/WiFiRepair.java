/*
 * Wi-Fi repair screen: Repair switches Wi-Fi off, stores wifirepairing true and posts wifiOn for 9
 * s later; wifiOn switches Wi-Fi on, stores false and shows that the repair is done. If the screen
 * is created while the flag is still true, because the delayed step never ran, wifiOn runs at
 * once.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Repair switches Wi-Fi off and, 9 s later, on again; a repair left with Wi-Fi off is finished
 * when the screen opens again.
 */
public class WiFiRepair extends Activity {

	private WifiManager wfm;
	private TextView status;
	private final Handler handler = new Handler();

	private final Runnable wifiOn = new Runnable() {
		public void run() {
			wfm.setWifiEnabled(true);
			SaveSharedPref(false);
			status.setText("WiFi repaired");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifirepair);
		status = (TextView) findViewById(R.id.repair_status);
		// The WifiManager is taken from the application context, so it does not hold this
		// activity.
		wfm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE).getBoolean("wifirepairing", false)) {
			wifiOn.run();
		}
		findViewById(R.id.btn_repair).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wfm.setWifiEnabled(false);
				SaveSharedPref(true);
				status.setText("Repairing WiFi...");
				// The step is posted on this activity's handler, so if it never runs, the stored
				// true flag is what lets the next onCreate finish the repair.
				handler.postDelayed(wifiOn, 9000);
			}
		});
	}

	void SaveSharedPref(boolean repairing) {
		getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE).edit().putBoolean("wifirepairing", repairing).commit();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Dismiss WiFi Repair?")
				.setPositiveButton("Dismiss", new WiFiRepairDismissListener(this)).show();
	}
}
