/*
 * Battery-saver screen: it loads the stored autoonoff_ flag into one checkbox, and SaveShared
 * writes the box back and then starts or stops the automatic watch through Utils. The back-key
 * dialog hands its button to BatSaverSaveAndExitListener; the tests show that confirming it stores
 * the flag.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;

/**
 * Battery saver: the auto on/off choice, which starts or stops the signal watch when saved.
 */
public class BatSaver extends Activity {

	/**
	 * Name of the shared-preferences file that the other screens and the tests open through this
	 * field, so all their keys live in one file.
	 */
	public static String prefName = "MyPref";

	private CheckBox autoOnOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batsaver);
		autoOnOff = (CheckBox) findViewById(R.id.chk_autoonoff);
		autoOnOff.setChecked(getSharedPreferences(prefName, MODE_PRIVATE).getBoolean("autoonoff_", false));
	}

	void SaveShared(int unused) {
		getSharedPreferences(prefName, MODE_PRIVATE).edit().putBoolean("autoonoff_", autoOnOff.isChecked()).commit();
		// The box is read again after the commit, so the stored flag and the started or stopped
		// watch always agree.
		if (autoOnOff.isChecked()) {
			Utils.MasterStartAuto(this);
		} else {
			Utils.MasterStopAutoService(this);
		}
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Save and exit?")
				.setPositiveButton("Save and exit", new BatSaverSaveAndExitListener(this)).show();
	}
}
