/*
 * Launcher activity: six buttons each start their screen through open(), Boost sends an explicit
 * broadcast to CReceiver, and the back key asks before exiting through
 * AndroidXtremeMainExitListener.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: one button per screen, and Boost, which sends CReceiver its broadcast.
 */
public class AndroidXtremeMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		open(R.id.btn_taskkiller, TaskKiller.class);
		open(R.id.btn_cachecleaner, CacheCleaner.class);
		open(R.id.btn_systeminfo, SystemInfo.class);
		open(R.id.btn_batsaver, BatSaver.class);
		open(R.id.btn_signalrecover, NetworkSignalRecover.class);
		open(R.id.btn_wifirepair, WiFiRepair.class);
		findViewById(R.id.btn_boost).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The intent names CReceiver by class, so only that receiver gets it; the test
				// expects FrService to be started once the main looper has run.
				sendBroadcast(new Intent(AndroidXtremeMain.this, CReceiver.class));
			}
		});
	}

	/**
	 * screen is final so the anonymous listener can capture it, and each call gives its button a
	 * listener of its own.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AndroidXtremeMain.this, screen));
			}
		});
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Exit " + getString(R.string.app_name) + "?")
				.setPositiveButton("Exit", new AndroidXtremeMainExitListener(this)).show();
	}
}
