/*
 * Dialog button handler that shuts down a SystemInfo screen: it clears its callbacks, stops its
 * signal listener, unregisters its battery receiver and finishes it.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;
import android.telephony.PhoneStateListener;

class SystemInfoCloseListener implements DialogInterface.OnClickListener
{
	final SystemInfo systemInfo;

	SystemInfoCloseListener(SystemInfo systemInfo)
	{
		this.systemInfo = systemInfo;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		
		systemInfo.removeallcallbacks();
		
		systemInfo.mTelManager.listen(systemInfo.mSignalListener, PhoneStateListener.LISTEN_NONE);
		// Errors from unregistering are ignored, so finish still runs.
		try {
			systemInfo.unregisterReceiver(systemInfo.batteryReceiver);
		} catch (Exception e) {
		} 
		systemInfo.finish();
	}
}
