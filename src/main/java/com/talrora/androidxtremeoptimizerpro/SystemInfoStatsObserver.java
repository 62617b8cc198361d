/*
 * Adds up the cache, data and code sizes reported for each package in SystemInfo's running totals.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

class SystemInfoStatsObserver extends IPackageStatsObserver.Stub
{

	final SystemInfo systemInfo;

	SystemInfoStatsObserver(SystemInfo systemInfo)
	{
		this.systemInfo = systemInfo;
	}

	/**
	 * Adds even when succeeded is false; the totals are only ever increased here.
	 */
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
	{
		systemInfo.CacSize += pStats.cacheSize;
		systemInfo.DatSize += pStats.dataSize;
		systemInfo.CodeSize += pStats.codeSize;
	}
}
