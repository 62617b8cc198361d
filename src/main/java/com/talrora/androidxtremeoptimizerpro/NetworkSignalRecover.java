package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Recover now runs ServiceReset's radio and Wi-Fi reset; a recovery left unfinished is undone
 * when the screen opens again.
 */
public class NetworkSignalRecover extends Activity {

	/**
	 * on true switches the radio off, false back on; errors are passed over.
	 */
	static void toggleN(Context context, boolean on) {
		try {
			Utils.setRadioGingerplus(context, on);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.networksignalrecover);
		// A true "recovering" means the last recovery was not closed through the dialog; switch
		// the radio back on first.
		if (getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE).getBoolean("recovering", false)) {
			toggleN(this, false);
		}
		findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is stored before ServiceReset starts, so an interrupted run is seen on
				// the next open.
				SaveSharedPref(true);
				startService(new Intent(NetworkSignalRecover.this, ServiceReset.class));
			}
		});
	}

	void SaveSharedPref(boolean recovering) {
		getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE).edit().putBoolean("recovering", recovering).commit();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Save and exit?")
				.setPositiveButton("Save and exit", new NetworkSignalRecoverSaveExitListener(this)).show();
	}
}
