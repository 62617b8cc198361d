/*
 * Robolectric tests of the signal watch: BatSaver arming and disarming the AlarmSmart repeat and
 * SmartService, SmartService arming AlarmSmartTrigger on weak GSM or CDMA readings and cancelling
 * it on strong ones, both alarm receivers checking autoonoff_, ServiceReset's Wi-Fi cycle and
 * notification, and Recover now. alarmTarget names the component behind the next scheduled alarm,
 * or null when there is none; gsm and cdma build SignalStrength values with one set cell type and
 * defaults for the others.
 */
package com.talrora.androidxtremeoptimizerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SignalWatchTest {

	private Application app;
	private ShadowAlarmManager alarms;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		prefs = app.getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);
	}

	private String alarmTarget() {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// peek leaves the alarm scheduled, so the same alarm can be checked more than once.
		return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void batSaverStartsAndStopsTheWatch() {
		BatSaver screen = Robolectric.buildActivity(BatSaver.class).setup().get();
		((CheckBox) screen.findViewById(R.id.chk_autoonoff)).setChecked(true);
		AndroidXtremeMainTest.pressBackAndConfirm(screen);
		assertTrue(prefs.getBoolean("autoonoff_", false));
		assertEquals(AlarmSmart.class.getName(), alarmTarget());
		// The repeating interval is 600,000 ms, i.e. 10 minutes.
		assertEquals(600000, alarms.peekNextScheduledAlarm().interval);
		assertEquals(SmartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Drains the stopped-service queue, so the later loop sees only what unticking stops.
		while (shadowOf(app).getNextStoppedService() != null) {
		}
		screen = Robolectric.buildActivity(BatSaver.class).setup().get();
		CheckBox box = (CheckBox) screen.findViewById(R.id.chk_autoonoff);
		// The new instance must read the stored true back from preferences.
		assertTrue(box.isChecked());
		box.setChecked(false);
		AndroidXtremeMainTest.pressBackAndConfirm(screen);
		assertFalse(prefs.getBoolean("autoonoff_", true));
		assertNull(alarmTarget());
		String stopped = "";
		for (Intent i = shadowOf(app).getNextStoppedService(); i != null; i = shadowOf(app).getNextStoppedService()) {
			stopped += i.getComponent().getClassName() + " ";
		}
		assertTrue(stopped.contains(SmartService.class.getName()));
	}

	private void sendSignal(SignalStrength strength) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow's new strength is what the listener SmartService registered receives in these
		// tests.
		shadowOf(tm).setSignalStrength(strength);
	}

	private static SignalStrength gsm(int rssi) {
		return new SignalStrength(new CellSignalStrengthCdma(), CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build(),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
	}

	private static SignalStrength cdma(int dbm, int ecio) {
		// Only the CDMA dBm and Ec/Io vary; the EVDO values in the last three arguments stay
		// fixed.
		return new SignalStrength(new CellSignalStrengthCdma(dbm, ecio, -120, -160, -1), new CellSignalStrengthGsm(),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
	}

	@Test
	public void weakGsmArmsTriggerAndStrongCancelsIt() {
		Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
		// rssi -111 is weak, so the trigger alarm is armed.
		sendSignal(gsm(-111));
		assertEquals(AlarmSmartTrigger.class.getName(), alarmTarget());
		long due = alarms.peekNextScheduledAlarm().triggerAtTime;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		sendSignal(gsm(-112));
		// A second weak reading 30 s later leaves the pending trigger's due time unchanged instead
		// of re-arming it.
		assertEquals(due, alarms.peekNextScheduledAlarm().triggerAtTime);
		// rssi -73 is strong and cancels the trigger.
		sendSignal(gsm(-73));
		assertNull(alarmTarget());
	}

	@Test
	public void cdmaTakesTheWeakerOfDbmAndEcio() {
		Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
		// Each pair is weak in one measure only: -110 dBm with a good -80 Ec/Io, or a good -70 dBm
		// with -155 Ec/Io (Ec/Io is in tenths of a dB). Both arm the trigger, so the weaker
		// measure decides.
		int[][] armed = { { -110, -80 }, { -70, -155 } };
		for (int[] reading : armed) {
			// A strong reading first clears the trigger left by the previous round, so each pair
			// starts disarmed.
			sendSignal(cdma(-70, -80));
			assertNull(alarmTarget());
			sendSignal(cdma(reading[0], reading[1]));
			assertEquals(AlarmSmartTrigger.class.getName(), alarmTarget());
		}
		// -80 dBm with -140 Ec/Io counts as strong and cancels the trigger armed in the last
		// round.
		sendSignal(cdma(-80, -140));
		assertNull(alarmTarget());
	}

	@Test
	public void alarmsStartTheirServiceOnlyWithAutoOnOff() {
		new AlarmSmart().onReceive(app, new Intent());
		new AlarmSmartTrigger().onReceive(app, new Intent());
		// With autoonoff_ unset, neither receiver starts a service.
		assertNull(shadowOf(app).getNextStartedService());

		prefs.edit().putBoolean("autoonoff_", true).commit();
		new AlarmSmart().onReceive(app, new Intent());
		assertEquals(SmartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		new AlarmSmartTrigger().onReceive(app, new Intent());
		assertEquals(ServiceReset.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serviceResetCyclesWifiAndNotifies() throws Exception {
		final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Wi-Fi is reported enabled and connected before the reset runs.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		Robolectric.buildService(ServiceReset.class).create().startCommand(0, 1);
		// The switch-off is awaited by polling because it does not happen within startCommand.
		CacheCleanerTest.await(() -> !wifi.isWifiEnabled());
		// 9 s of looper time lets the delayed switch-on run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(wifi.isWifiEnabled());

		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(ServiceReset.NOTIFICATION_ID_RESET);
		String text = note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
		// The big text must start with the notif_sum_head string and a space, and contain an
		// hh:mm:ss time; the text itself is the failure message.
		assertTrue(text, text.matches(app.getString(R.string.notif_sum_head) + " .*\\d\\d:\\d\\d:\\d\\d.*"));
	}

	@Test
	public void recoverNowStartsServiceResetAndExitStoresFalse() {
		NetworkSignalRecover screen = Robolectric.buildActivity(NetworkSignalRecover.class).setup().get();
		screen.findViewById(R.id.btn_recover).performClick();
		assertEquals(ServiceReset.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Recover stores recovering true before starting ServiceReset, and confirming the back
		// dialog stores false.
		assertTrue(prefs.getBoolean("recovering", false));
		AndroidXtremeMainTest.pressBackAndConfirm(screen);
		assertFalse(prefs.getBoolean("recovering", true));
	}
}
