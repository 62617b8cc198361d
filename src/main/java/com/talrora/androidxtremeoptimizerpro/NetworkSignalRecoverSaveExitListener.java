/*
 * Dialog listener that calls SaveSharedPref(false) on its owning NetworkSignalRecover and then
 * finishes it, so that call completes before the activity closes.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class NetworkSignalRecoverSaveExitListener implements DialogInterface.OnClickListener {

	final NetworkSignalRecover owner;

	NetworkSignalRecoverSaveExitListener(NetworkSignalRecover activity) {
		owner = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.SaveSharedPref(false);
		owner.finish();
	}

}
