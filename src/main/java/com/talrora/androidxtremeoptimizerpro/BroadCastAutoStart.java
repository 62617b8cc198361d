/*
 * On boot completion, this receiver raises the static yesAutostartAndHide flag and sets a one-shot
 * wake-up alarm that broadcasts to Alarm00, which in turn starts CleanService. Static fields hold
 * the flag and a NotificationManager reference that other classes read and write through the
 * static accessors; both live only as long as the process.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BroadCastAutoStart extends BroadcastReceiver {
	

	/**
	 * Raised by onReceive on boot; being static, it resets to false whenever the process restarts.
	 */
	public static boolean yesAutostartAndHide = false;

	public static boolean isYesAutostartAndHide() {
		return yesAutostartAndHide;
	}

	public static void setYesAutostartAndHide(boolean yesAutostartAndHide) {
		BroadCastAutoStart.yesAutostartAndHide = yesAutostartAndHide;
	}

	private static NotificationManager myNotificationManager;
	

	

	public static NotificationManager getMyNotificationManager() {
		return myNotificationManager;
	}

	public static void setMyNotificationManager(
			NotificationManager myNotificationManager) {
		BroadCastAutoStart.myNotificationManager = myNotificationManager;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			
			BroadCastAutoStart.setYesAutostartAndHide(true);
			
			Calendar cal;
			PendingIntent alarmIntent;
			AlarmManager alarmManager;
			
			try{
				cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				
				Intent activate = new Intent(context.getApplicationContext(), Alarm00.class);
				// Request code 0 with an Alarm00 intent matches the PendingIntent that
				// CleanService builds, so cancelling it below drops any alarm already set by
				// either class.
				alarmIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, activate, 0);
				alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				
			}catch(Exception e){
				// Without the alarm manager or the pending intent nothing can be scheduled, so the
				// receiver stops here.
				return;
			}
			
			try{
				alarmManager.cancel(alarmIntent);
			}catch(Exception e){}
			
			try{
				// first clean run 90 seconds after boot
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+90000, alarmIntent);
			}catch(Exception e){}
			
		}

	}
}
