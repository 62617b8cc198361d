/*
 * Dialog listener that calls SaveShared(0) on its owning BatSaver and then finishes it, so that
 * call completes before the activity closes.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class BatSaverSaveAndExitListener implements DialogInterface.OnClickListener {
	final BatSaver owner;

	BatSaverSaveAndExitListener(BatSaver activity) {
		owner = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.SaveShared(0);
		owner.finish();
	}

}
