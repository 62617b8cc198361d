/*
 * When the "autoonoff_" flag in the BatSaver preference file is true and Utils reports
 * SmartService as not running, this receiver calls Utils.StartAuto; otherwise the broadcast is
 * ignored.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

@SuppressLint("NewApi")
public class AlarmSmart extends BroadcastReceiver  {

	private Context cont = null;
	

	@Override
	public void onReceive(Context context, Intent arg1) {
		
		cont = context;
		try {
			// cont already holds the receiver's context, so if getApplicationContext throws, the
			// preferences are still read from a non-null context.
			cont = context.getApplicationContext();	
		}catch(Exception e) {
			
		}
		
		SharedPreferences pref = cont.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);	
		if(pref.getBoolean("autoonoff_", false)) {
			try {
				// Any exception from the service check or the start call is swallowed, so a failed
				// restart leaves the receiver silent.
				if(!Utils.isMyServiceRunning(context,  "com.talrora.androidxtremeoptimizerpro.SmartService")) {
					Utils.StartAuto(context);
				}
			}catch(Exception e) {
				
			}
		}
	}

}
