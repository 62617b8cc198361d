/*
 * Robolectric test of the launcher. It checks that the launch intent names AndroidXtremeMain, that
 * the six buttons start their screens in order, that Boost leads to FrService being started, and
 * that the back dialog finishes the activity. pressBackAndConfirm is also used by SignalWatchTest
 * for other screens.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidXtremeMainTest {

	@Test
	public void launcherOpensEveryScreenBoostsAndExits() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must resolve to this activity, or the test stops here.
		assertEquals(AndroidXtremeMain.class.getName(), launch.getComponent().getClassName());
		AndroidXtremeMain main = Robolectric.buildActivity(AndroidXtremeMain.class, launch).setup().get();

		int[] buttons = { R.id.btn_taskkiller, R.id.btn_cachecleaner, R.id.btn_systeminfo, R.id.btn_batsaver,
				R.id.btn_signalrecover, R.id.btn_wifirepair };
		Class<?>[] screens = { TaskKiller.class, CacheCleaner.class, SystemInfo.class, BatSaver.class,
				NetworkSignalRecover.class, WiFiRepair.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own screen, in array order.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		main.findViewById(R.id.btn_boost).performClick();
		// The broadcast reaches CReceiver only when the main looper runs, and only after that is a
		// started service recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FrService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		pressBackAndConfirm(main);
	}

	/** The back key's dialog, answered with its button, finishes the screen. */
	static void pressBackAndConfirm(Activity screen) {
		screen.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
