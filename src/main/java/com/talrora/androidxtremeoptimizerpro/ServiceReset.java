/*
 * Runs one reset cycle for each start command. onStartCommand launches DoBackgroundTask, and its
 * worker thread calls beginReset. beginReset passes true to NetworkSignalRecover.toggleN, switches
 * wifi off if it is connected or connecting, then posts mTogOff to run 9000 ms later. mTogOff
 * passes false to toggleN, turns wifi back on only if this cycle switched it off, posts the reset
 * notification and stops the service. The static instance field is the Context that toggleAero and
 * mTogOff use, so it has to be set before the task runs.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;

public class ServiceReset extends Service
{

	/**
	 * Moves beginReset off the main thread. The returned 0L goes to an empty onPostExecute, so
	 * nothing reads it.
	 */
	public class DoBackgroundTask extends AsyncTask<URL, Integer, Long> {
		protected Long doInBackground(URL... urls) {

			beginReset();

			return 0L;
		}

		protected void onPostExecute(Long result) {
		}
	}

	/**
	 * Assigned in onCreate and onStartCommand, cleared in onDestroy; isInstanceCreated only checks
	 * that it is non-null.
	 */
	static Context instance=null;

	/**
	 * Gives bound clients the running service object itself through the package-private
	 * getService.
	 */
	public class MyBinder extends Binder {
		ServiceReset getService() { 
			return ServiceReset.this;
		}
	}

	
	public static boolean isInstanceCreated()
	{
		return instance != null;
	} 

	//unique id for notification
	public static int NOTIFICATION_ID_RESET=29;



	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	private final IBinder binder = new MyBinder();

	@Override
	public void onCreate() {
		instance =this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Set here as well as in onCreate, so toggleAero and mTogOff find a non-null Context
		// whenever a start command runs the task.
		instance =this;

		// execute() is called with no URLs. If starting the task throws, the exception is
		// swallowed, no reset happens, and stopSelf in mTogOff is never reached.
		try {
			new DoBackgroundTask().execute();
		} catch (Exception e) {
		}


		// START_STICKY asks the system to recreate a killed service, and each new onStartCommand
		// starts another cycle.
		return Service.START_STICKY;
	}

	/**
	 * Created when the service object is constructed, so mTogOff runs on that thread's looper and
	 * not on the AsyncTask worker.
	 */
	Handler mHandler=new Handler();


	/**
	 * True only when beginReset switched wifi off; mTogOff turns wifi back on just in
	 * that case.
	 */
	private boolean wifiIsDisabled=false;
	private Runnable mTogOff=new Runnable()
	{

		public void run() {

			// Passes false to toggleN, reversing the toggleAero(1) at the start of beginReset.
			toggleAero(0);

			if (wifiIsDisabled) {

				// Cleared before re-enabling so that a later run of mTogOff does not turn on wifi
				// it did not turn off.
				wifiIsDisabled=false;
			WifiManager wfm = (WifiManager) instance.getSystemService(Service.WIFI_SERVICE);

		wfm.setWifiEnabled(true);
			
		}

			
			
			
		// Uses the static instance as Context; stopSelf comes after, so onDestroy has not yet
		// cleared it.
		NotificationReset(instance);
		// Drops any other pending copy of mTogOff, such as one posted by a second start command,
		// before the service stops.
		mHandler.removeCallbacks(mTogOff);
		stopSelf();
	}

	};

	/**
	 * Example: with wifi CONNECTED, wifi goes off, the flag becomes true, and mTogOff turns wifi
	 * back on 9000 ms later. With wifi DISCONNECTED, wifi is left alone and mTogOff only reverses
	 * toggleAero.
	 */
	private void beginReset()
	{

		toggleAero(1);

		//turn wifi off while it is connected; mTogOff turns it back on
            ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
            if((conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTED) ||
            		(conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTING)) 	{
            	
    			WifiManager wfm = (WifiManager) getSystemService(Service.WIFI_SERVICE);
    			wfm.setWifiEnabled(false);
    			
    			wifiIsDisabled=true;
            	
            }
		// Posting instead of sleeping lets doInBackground return at once; the undo step runs about
		// 9 seconds later on mHandler's thread.
		mHandler.postDelayed(mTogOff, 9000);
	}

	/**
	 * Maps 1 to true and any other value to false, then calls toggleN with the static instance as
	 * Context.
	 */
	private void toggleAero(int tog) {

		NetworkSignalRecover.toggleN(instance,tog==1);
	}


	@Override
	public void onDestroy() {

		super.onDestroy();
		// Cleared after the super call so that isInstanceCreated reports false once the service is
		// gone.
		instance=null;
	}


	/**
	 * Formats a millisecond timestamp with Date.toString in the default time zone. Any exception,
	 * including unboxing a null ms, returns the empty string.
	 */
	public static String getDateTime(Long ms) {
		String s="";
		try
		{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(ms);
			Date date = cal.getTime();
			s=date.toString();
		}
		catch (Exception e) {
		}
		return s;

	}

	/**
	 * Posts under NOTIFICATION_ID_RESET, so each call replaces the previous reset notification.
	 * The body is notif_sum_head plus the current time. A tap opens AndroidXtremeMain with
	 * SINGLE_TOP and CLEAR_TOP, so an existing instance is brought forward instead of stacking a
	 * new one.
	 */
	public static void NotificationReset(Context cont)
	{
		Notification notification=null;
		
		
		long timeInMillis=System.currentTimeMillis();
		CharSequence NotificationTicker=cont.getResources().getString(R.string.app_name);
		CharSequence NotificationTitle=cont.getResources().getString(R.string.app_name);
		CharSequence NotificationContent= cont.getResources().getString(R.string.notif_sum_head)+ " " +  getDateTime(timeInMillis)   ;


		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setClass(cont.getApplicationContext(), AndroidXtremeMain.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                  
		// With request code 0 and flags 0, an existing matching PendingIntent is returned
		// unchanged.
		PendingIntent contentIntent = PendingIntent.getActivity(cont.getApplicationContext(), 0,
				notificationIntent,
				0);
		NotificationManager myNotificationManager=(NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE); 


		


		try {
			
			// Both the title and the text show app_name; the timestamped body appears only through
			// BigTextStyle when the notification is expanded.
			NotificationCompat.Builder mBuilder =
				    new NotificationCompat.Builder(cont)
				    .setSmallIcon(R.drawable.ic_launcher)
				    .setContentText(NotificationTitle).setContentTitle(NotificationTicker);
			
			Bitmap largeIcon = BitmapFactory.decodeResource(cont.getResources(),R.drawable.ic_launcher);
			mBuilder.setLargeIcon(largeIcon);
		

				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.bigText(NotificationContent);
				mBuilder.setStyle(bigTextStyle);
				
			
				

			

			mBuilder.setContentIntent(contentIntent);
			notification= mBuilder.build();  
			

			

		} catch (Exception e) {
		
			
			// Used only when the builder path throws: the older constructor plus
			// setLatestEventInfo. A second failure is swallowed as well.
			try
			{
				notification= new Notification(R.drawable.ic_launcher,NotificationTicker, 0);
				notification.setLatestEventInfo(cont.getApplicationContext(), NotificationTitle, NotificationContent,
						contentIntent);  
			}
			catch (Exception e2) {
			}
		}

		myNotificationManager.notify(NOTIFICATION_ID_RESET,notification);

	}



}
