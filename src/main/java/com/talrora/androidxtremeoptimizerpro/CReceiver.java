/*
 * Receiver that starts FrService on any broadcast it gets, whatever the intent's action; a failure
 * to start is silently dropped.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CReceiver extends BroadcastReceiver {

	public CReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent arg1) {
		try{
			
			Intent service = new Intent(context, FrService.class);
			context.startService(service);
			
		}catch(Exception ex){}
	}

}
