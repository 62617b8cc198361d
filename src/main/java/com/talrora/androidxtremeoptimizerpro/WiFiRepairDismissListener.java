/*
 * Dialog button handler that calls WiFiRepair's SaveSharedPref with false, then finishes that
 * activity.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class WiFiRepairDismissListener implements DialogInterface.OnClickListener
{
	final WiFiRepair wiFiRepair;

	WiFiRepairDismissListener(WiFiRepair wiFiRepair)
	{
		this.wiFiRepair = wiFiRepair;
	}

	public void onClick(DialogInterface dialog, int which)
	{

		wiFiRepair.SaveSharedPref(false);
		wiFiRepair.finish();
	}
}
