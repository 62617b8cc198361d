/*
 * Dialog listener that finishes its owning CacheCleaner activity for any button pressed.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class CacheCleanerExitListener implements DialogInterface.OnClickListener
{
	final CacheCleaner owner;
	
	CacheCleanerExitListener(CacheCleaner activity) 
	{
		owner = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.finish();
	}
}
