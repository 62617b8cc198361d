/*
 * Dialog button listener that finishes its owning AndroidXtremeMain activity whichever button was
 * pressed, ignoring the dialog and the button index.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class AndroidXtremeMainExitListener implements DialogInterface.OnClickListener 
{
	final AndroidXtremeMain owner;


	AndroidXtremeMainExitListener(AndroidXtremeMain activity) 
	{
		owner = activity;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.finish();
	}
}
