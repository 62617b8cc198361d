/*
 * Alarm receiver that starts CleanService each time it fires; both BroadCastAutoStart and
 * CleanService schedule this broadcast through AlarmManager.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm00 extends BroadcastReceiver {
	
	public Alarm00() {
		
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		Intent i = new Intent(context, CleanService.class);
		context.startService(i);	
	}
}
