/*
 * Static helpers that switch the mobile radio through hidden system methods and manage the app's
 * alarms and services. When the autoonoff_ preference is set, StartAuto restarts a repeating
 * AlarmSmart broadcast every 10 minutes and restarts SmartService. stopAuto and
 * MasterStopAutoService cancel that alarm and stop both components. StartTrigSmart and
 * StopTrigSmart do the same for the one-shot AlarmSmartTrigger alarm. Every PendingIntent uses
 * request code 0 and flags 0 on the same explicit Intent, so a cancel matches the alarm that was
 * set.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Utils {



	/**
	 * Before LOLLIPOP, reads ConnectivityManager's private mService field and invokes its setRadio
	 * with TYPE_MOBILE and the negation of enable, so enable true passes false. From LOLLIPOP on,
	 * calls ITelephony's setCellInfoListRate with 0 when enable is false and 10 otherwise. Only
	 * the listed reflection exceptions are caught; any other exception reaches the caller.
	 */
	public static void setRadioGingerplus(Context context, boolean enable) {
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP ) { 
			try {
				ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				Field iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");

				iConnectivityManagerField.setAccessible(true);
				Object iConnectivityManager        = iConnectivityManagerField.get(conman);
				Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());

				Method[] m=iConnectivityManagerClass.getDeclaredMethods();





				// Logs each declared method name under the tag methods; this has no effect on the
				// call that follows.
				for(int i=0;i<m.length;i++)
				{
					Log.d("methods", m[i].getName());
				}



				Method setRadiosMethod = iConnectivityManagerClass.getDeclaredMethod("setRadio",int.class,boolean.class);
				setRadiosMethod.setAccessible(true);
				setRadiosMethod.invoke(iConnectivityManager, ConnectivityManager.TYPE_MOBILE,!enable);
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			} catch (ClassNotFoundException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchMethodException e) {
			} catch (InvocationTargetException e) {
			}
		}
		else {


			try {
				try {	
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					Class c = Class.forName(tm.getClass().getName());
					Method m = c.getDeclaredMethod("getITelephony");
					m.setAccessible(true);
					Object telephonyService = m.invoke(tm); // Get the internal ITelephony object
					c = Class.forName(telephonyService.getClass().getName()); // Get its class
					m = c.getDeclaredMethod("setCellInfoListRate",int.class); // Get the setCellInfoListRate method
					m.setAccessible(true); // Make it accessible


					if (!enable) {
						m.invoke(telephonyService, 0); // ms, time between each new scan
					}
					else {
						m.invoke(telephonyService, 10); // ms, time between each new scan
					}
				} catch (SecurityException e) {
				}
			
			} catch (IllegalArgumentException e) {
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			} catch (NoSuchMethodException e) {
			} catch (InvocationTargetException e) {
			}
		

		}
	}


	/**
	 * Cancels the AlarmSmart alarm three times, each attempt guarded, then calls stopAuto, which
	 * cancels it again and stops the services. Failures at every step are swallowed.
	 */
	public static void MasterStopAutoService(Context cont)
	{

		try
		{
			Intent activate = new Intent(cont, AlarmSmart.class);
			PendingIntent alarmIntent = PendingIntent.getBroadcast(cont, 0, activate, 0);
			AlarmManager alarmManager = (AlarmManager)cont.getSystemService(Context.ALARM_SERVICE);

			for (int t=0;t<3;t++) {
				try {
					alarmManager.cancel(alarmIntent);
				} catch (Exception e) {
				} 
			}
		}
		catch (Exception e) {
		}


		try {
			stopAuto(cont);
		} catch (Exception e) {
		}



	}


	/**
	 * Does nothing unless autoonoff_ is true in the BatSaver.prefName preferences. It then sets an
	 * ELAPSED_REALTIME_WAKEUP alarm first due 100 ms from now and repeating every 600000 ms, which
	 * is 10 minutes, and restarts SmartService.
	 */
	public static void StartAuto(Context cont)
	{

		try {

			boolean value=false;


			SharedPreferences prefs  =	cont.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);	
			value=prefs.getBoolean("autoonoff_", false); 	
			 if (value) {



			 // stopAuto stops SmartService and sleeps 200 ms, so it has to run before the
			 // startService call below.
			 stopAuto(cont);
			 try {
			 Intent activate = new Intent(cont, AlarmSmart.class);

			 PendingIntent alarmIntent = PendingIntent.getBroadcast(cont, 0, activate, 0);

			 AlarmManager alarmManager = (AlarmManager)cont.getSystemService(Context.ALARM_SERVICE);
			 try {
			 alarmManager.cancel(alarmIntent);
			 } catch (Exception e) {
			} 


			 try {
				 alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						 SystemClock.elapsedRealtime()+100, 600000, alarmIntent);
			} catch (Exception e1) {
			}
			 } catch (Exception e) {
			} 
			 Intent smartService = new Intent(cont,
					 SmartService.class);
			 try {
				 cont.stopService(smartService);
			} catch (Exception e) {
			} 
			 cont.startService(smartService);
			 }
		} catch (Exception e) {
		}}

	/**
	 * Runs three rounds of cancelling the AlarmSmart alarm and stopping the AlarmSmart and
	 * SmartService components, each round guarded.
	 */
	public static void stopAuto(Context cont)
	{
		try {
			Intent activate = new Intent(cont, AlarmSmart.class);
			PendingIntent alarmIntent = PendingIntent.getBroadcast(cont, 0, activate, 0);
			AlarmManager alarmManager = (AlarmManager)cont.getSystemService(Context.ALARM_SERVICE);

			for (int t=0;t<3;t++) {
				try {

					try {
						alarmManager.cancel(alarmIntent);
					} catch (Exception e) {
					} 
					try {
						cont.stopService(new Intent(cont, AlarmSmart.class));
					} catch (Exception e) {
					}
					cont.stopService(new Intent(cont, SmartService.class));
				} catch (Exception e) {
				} 
			}}
		catch (Exception e) {
		}
		try {
			// Sleeps on the caller's thread, so a main-thread caller stalls for 200 ms.
			Thread.sleep(200);
		} catch (Exception e2){}
	}


	/**
	 * Same as StartAuto, including the autoonoff_ check.
	 */
	public static void MasterStartAuto(Context cont)
	{

		StartAuto(cont);

	}

	// trigInterval is in minutes
	public static void StartTrigSmart(Context cont,int trigInterval)
	{
		// StopTrigSmart runs first, so any armed trigger is replaced by one due trigInterval
		// minutes from now. For example, trigInterval 1 sets it 60000 ms after the current
		// elapsedRealtime.
		try {

			StopTrigSmart(cont);
			Intent activate = new Intent(cont, AlarmSmartTrigger.class);

			PendingIntent alarmIntent = PendingIntent.getBroadcast(cont, 0, activate, 0);

			AlarmManager alarmManager = (AlarmManager)cont.getSystemService(Context.ALARM_SERVICE);


			try {
				alarmManager.cancel(alarmIntent);
			} catch (Exception e1) {
			} 


			try {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + trigInterval*1000*60, alarmIntent);
			} catch (Exception e) {
			}

		} catch (Exception e) {
		} 



	}

	/**
	 * Cancels the AlarmSmartTrigger alarm and stops a service of that class, three times over. The
	 * PendingIntent is built outside any try, so a failure there reaches the caller.
	 */
	public static void StopTrigSmart(Context cont)
	{
		Intent activate = new Intent(cont, AlarmSmartTrigger.class);

		PendingIntent alarmIntent = PendingIntent.getBroadcast(cont, 0, activate, 0);

		AlarmManager alarmManager = (AlarmManager)cont.getSystemService(Context.ALARM_SERVICE);

		for (int t=0;t<3;t++) {
			try {
				try {
					alarmManager.cancel(alarmIntent);
				} catch (Exception e) {
				} 
				cont.stopService(new Intent(cont, AlarmSmartTrigger.class));

			} catch (Exception e) {
			} 
		}
	}

	/**
	 * Compares serv with the fully qualified class name of each running service from
	 * getRunningServices and returns false when none match.
	 */
	public static boolean isMyServiceRunning(Context c,String serv) {


		ActivityManager manager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serv.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


}
