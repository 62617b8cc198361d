/*
 * When the "autoonoff_" flag in the BatSaver preference file is true, this receiver starts
 * ServiceReset; otherwise the broadcast does nothing.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class AlarmSmartTrigger extends BroadcastReceiver {
	
	/**
	 * Reassigned on every broadcast, so it carries no state from one reception to the next.
	 */
	SharedPreferences pref;

	@Override
	public void onReceive(Context context, Intent arg1) {	
		pref = context.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);
		if(pref.getBoolean("autoonoff_", false)) {
			Intent i = new Intent(context.getApplicationContext(), ServiceReset.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(i);	
		}		
	}
}
