package com.talrora.androidxtremeoptimizerpro;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Boost: kills the background processes of every running app that is not white, then stops.
 */
public class FrService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// runningApps marks system apps as white, so those are never killed.
		for (PackInfo p : TaskKiller.runningApps(this)) {
			if (!p.isWhite()) {
				am.killBackgroundProcesses(p.getPackageName());
			}
		}
		// One pass per start; START_NOT_STICKY keeps the system from restarting it if it is
		// killed.
		stopSelf();
		return START_NOT_STICKY;
	}
}
