/*
 * Dialog button handler whose only effect is to finish the TaskKiller activity it was built with.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.DialogInterface;

class TaskKillerFinishListener implements DialogInterface.OnClickListener
{

	final TaskKiller taskKiller;
	
	TaskKillerFinishListener(TaskKiller taskKiller)
	{
		this.taskKiller = taskKiller;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		taskKiller.finish();
	}
}
