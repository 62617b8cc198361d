/*
 * Watches cellular signal strength while running and arms or cancels a one-shot AlarmSmartTrigger
 * alarm through Utils. Each start stores the service in the static instance, creates an
 * AndroidPhoneStateListener and registers it for signal-strength updates. Each update reduces the
 * reading to a level from 0 to 4. At level 0 the trigger is armed at most once per trigInterval
 * minutes, and any higher level cancels it. onDestroy unregisters the listener.
 * createDefaultNotification and ApplicationInfoIntent build a notification flagged FLAG_NO_CLEAR,
 * which on newer releases opens the app's settings details page.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SmartService extends Service
{


	@Override
	public IBinder onBind(Intent arg0) {

		return binder;
	}

	private final IBinder binder = new MyBinder();

	/**
	 * Replaced on every start; onDestroy unregisters whichever listener was assigned last.
	 */
	PhoneStateListener mSignalListener;
	private TelephonyManager mTelManager;
	// When the armed trigger is due; 0 while none is armed.
	private long trigAt;

	public class MyBinder extends Binder { 
		SmartService getService() { 
			return SmartService.this;
		}

	}

	@Override
	public void onCreate() {
		instance =this;
	}

	/**
	 * Receives signal-strength updates and uses trigAt in the enclosing service to limit how often
	 * the trigger is armed.
	 */
	public class AndroidPhoneStateListener extends PhoneStateListener {

		@SuppressLint("NewApi")
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// With a threshold of 0, only the weakest level arms the trigger.
			int trigThreshold=0;
			int finaldb = 0;
			int trigInterval=1;//interval in minutes to switch the particular mode whenever a trigger is active
			
			// GSM mapping: 99 or at most 2 gives 0, 3 to 4 gives 1, 5 to 7 gives 2, 8 to 11 gives
			// 3, and 12 or more gives 4. For example, ASU 9 gives level 3.
			if (signalStrength.isGsm())
			{
				int asu = signalStrength.getGsmSignalStrength();
				if (asu <= 2 || asu == 99) finaldb = 0;
				else if (asu >= 12) finaldb = 4;
				else if (asu >= 8)  finaldb = 3;
				else if (asu >= 5)  finaldb = 2;
				else finaldb = 1;
			}
			else
			{
				//for cdma
				int cdma=signalStrength.getCdmaDbm();
				int ecio = signalStrength.getCdmaEcio();
				int cdmadb=0,ecioDb=0;

				// Example: -80 dBm passes the -85 test, giving cdmadb 3.
				if (cdma >= -75) cdmadb = 4;
				else if (cdma >= -85) cdmadb = 3;
				else if (cdma >= -95) cdmadb = 2;
				else if (cdma >= -100) cdmadb = 1;
				else cdmadb=0;


				// Example: an Ec/Io reading of -120 passes the -130 test, giving ecioDb 2.
				if (ecio >= -90) ecioDb = 4;
				else if (ecio >= -110) ecioDb = 3;
				else if (ecio >= -130) ecioDb = 2;
				else if (ecio >= -150) ecioDb = 1;
				else ecioDb=0;


				// The weaker of the two levels wins; with the examples above, finaldb is min(3, 2)
				// = 2.
				if (cdmadb<ecioDb)  finaldb = cdmadb;
				else finaldb = ecioDb;
			}


			if (finaldb<=trigThreshold) {
				// StartTrigSmart cancels first, so an armed trigger is left alone until it is due.
				if (SystemClock.elapsedRealtime()>=trigAt) {
					Utils.StartTrigSmart(instance.getApplicationContext(),trigInterval);
					// Example: at elapsedRealtime 500000 with trigInterval 1, trigAt becomes
					// 560000, so weak readings before then do not rearm the alarm.
					trigAt=SystemClock.elapsedRealtime()+trigInterval*1000*60;
				}
			}
			
			else {
				// Any level above the threshold cancels the alarm and resets trigAt to 0, so the
				// next weak reading arms it at once.
				Utils.StopTrigSmart(instance.getApplicationContext());
				trigAt=0;
			}


			
		}
	}



	@Override
	public void onDestroy() {
		// Passing LISTEN_NONE unregisters the listener. The catch covers a destroy that happens
		// before any start assigned mTelManager.
		try {
			mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
		}


		super.onDestroy();
	}





	/**
	 * Deprecated start callback with the same body as onStartCommand; each run creates and
	 * registers a new listener.
	 */
	@Override
	public void onStart(Intent intent, int startId) {



		try {
			instance =this;
			mSignalListener = new
					AndroidPhoneStateListener();
			mTelManager=(TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ECLAIR_MR1) {
				mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}


		} catch (Exception e) {
		}

	}


	/**
	 * Set on create and on every start, and not cleared in onDestroy. The listener and
	 * createDefaultNotification read it.
	 */
	private static Context instance;

	/**
	 * Up to JELLY_BEAN_MR1 it builds a bare Notification, calling setLatestEventInfo with blank
	 * text only from ICE_CREAM_SANDWICH through JELLY_BEAN. Later releases get a
	 * NotificationCompat with the app name, expandable text, PRIORITY_MIN and a tap target from
	 * ApplicationInfoIntent. FLAG_NO_CLEAR is added after either branch.
	 */
	public Notification createDefaultNotification()
	{



		Notification note=null;


		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try

			{

				note = new Notification(0, null, System.currentTimeMillis());
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT<=Build.VERSION_CODES.JELLY_BEAN ) {
					PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
					note.setLatestEventInfo(this, "", "", pendingIntent);


				}
			} catch (Exception e) {
				
			}

		}
		else {
			try {
				NotificationCompat.Builder mBuilder =
					    new NotificationCompat.Builder(this)
					    .setSmallIcon(R.drawable.ic_launcher)
					    .setContentText(instance.getResources().getString(R.string.app_name) +" service")
			            .setContentTitle(instance.getResources().getString(R.string.app_name) +" running")
			             ;
				
				Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
				mBuilder.setLargeIcon(largeIcon);
			

					NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
					bigTextStyle.bigText("Disable this notification?\nPress here, and uncheck "+ '"' + "Show notifications" + '"' + " in "+instance.getResources().getString(R.string.app_name)+" App info page");
					mBuilder.setStyle(bigTextStyle);

					
					// Targets this app's own package. NEW_TASK is set because the PendingIntent is
					// started from a service context, not an activity.
					Intent i = ApplicationInfoIntent(instance.getPackageName());
					
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent pi = PendingIntent.getActivity(this,0, i ,0);
					mBuilder.setContentIntent(pi);
					mBuilder.setPriority(Notification.PRIORITY_MIN);
					note= mBuilder.build(); 
					
					


				

			} catch (Exception e) {
			}
		}
		note.flags |= Notification.FLAG_NO_CLEAR;
		return note;

	}



	/**
	 * From GINGERBREAD on, uses ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI. Older
	 * releases name the settings app's InstalledAppDetails activity directly and pass the package
	 * as an extra, keyed "pkg" on FROYO and by the longer name before that. Any exception returns
	 * an empty Intent.
	 */
	public static Intent ApplicationInfoIntent(String packageName)
	{
		Intent intent;

		try
		{
			intent = new Intent();
			int apiLevel = Build.VERSION.SDK_INT;



			if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", packageName, null);
				intent.setData(uri);

			} else 
			{ 
				final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO
						? "pkg"
								: "com.android.settings.ApplicationPkgName");

				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, packageName);

			}



		}
		catch (Exception e) {
			intent = new Intent();
		}


		return intent;
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{



		try {

			// Reassigns instance and registers a fresh listener on every start command.
			// START_STICKY asks the system to recreate the service if it is killed.
			instance =this;
			mSignalListener = new
					AndroidPhoneStateListener();
			mTelManager=(TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ECLAIR_MR1) {
				mTelManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}


		} catch (Exception e) {
		}

		return Service.START_STICKY;
	}



}
