/*
 * Cache-cleaner screen. The four item boxes mirror PrefClass flags, and all four flags are
 * rewritten whenever any of those boxes changes; the automatic-clean box stores runclean and
 * cleaninterval in the MyPref file and, when ticked, starts CleanService. The activity binds
 * CleanService when it is created, and Clean runs CleanTask off the main thread, which calls the
 * bound service for each flagged item and then shows Clean done. dirSize sums file lengths
 * recursively.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

/**
 * Cleans the chosen items now through the bound CleanService, and switches the automatic clean
 * (runclean, every cleaninterval days) on or off.
 */
public class CacheCleaner extends Activity {

	/**
	 * Total bytes of all files below dir; 0 when it is missing or empty.
	 */
	static long dirSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a plain file, so both add nothing; a folder
		// holding a 100-byte file and a subfolder with 23 bytes gives 123.
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? dirSize(f) : f.length();
			}
		}
		return size;
	}

	private CleanService cleanService;
	private CheckBox appCache, browserHistory, browserSearch, market, autoClean;
	private EditText interval;
	private TextView status;

	/**
	 * cleanService is null until onServiceConnected runs, and again after a disconnect; CleanTask
	 * calls it without a check, inside its try.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			cleanService = ((CleanService.MyBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			cleanService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cachecleaner);
		appCache = (CheckBox) findViewById(R.id.chk_appcache);
		browserHistory = (CheckBox) findViewById(R.id.chk_browserhistory);
		browserSearch = (CheckBox) findViewById(R.id.chk_browsersearch);
		market = (CheckBox) findViewById(R.id.chk_market);
		autoClean = (CheckBox) findViewById(R.id.chk_autoclean);
		interval = (EditText) findViewById(R.id.clean_interval);
		status = (TextView) findViewById(R.id.clean_status);

		// The boxes are set before their listeners are attached, so loading them does not write
		// the flags straight back.
		appCache.setChecked(PrefClass.isAllAppCacheClear());
		browserHistory.setChecked(PrefClass.isBrowserHistoryClear());
		browserSearch.setChecked(PrefClass.isBrowserSearchHistoryClear());
		market.setChecked(PrefClass.isMarketHistoryClear());
		CompoundButton.OnCheckedChangeListener flags = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// One listener serves all four boxes because it copies every box, not just the one
				// that changed.
				PrefClass.setAllAppCacheClear(appCache.isChecked());
				PrefClass.setBrowserHistoryClear(browserHistory.isChecked());
				PrefClass.setBrowserSearchHistoryClear(browserSearch.isChecked());
				PrefClass.setMarketHistoryClear(market.isChecked());
			}
		};
		appCache.setOnCheckedChangeListener(flags);
		browserHistory.setOnCheckedChangeListener(flags);
		browserSearch.setOnCheckedChangeListener(flags);
		market.setOnCheckedChangeListener(flags);

		final SharedPreferences prefs = getSharedPreferences(BatSaver.prefName, Context.MODE_PRIVATE);
		// As above, the box and the interval are loaded before the listener exists, so opening the
		// screen does not store them or start the service.
		autoClean.setChecked(prefs.getBoolean("runclean", false));
		interval.setText(String.valueOf(prefs.getInt("cleaninterval", 1)));
		autoClean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Default of 1 day: empty or non-numeric text fails to parse and keeps 1, so an
				// empty field stores cleaninterval 1.
				int days = 1;
				try {
					days = Integer.parseInt(interval.getText().toString().trim());
				} catch (Exception e) {
				}
				// Unticking only stores runclean false; nothing is stopped here.
				prefs.edit().putBoolean("runclean", checked).putInt("cleaninterval", days).commit();
				if (checked) {
					startService(new Intent(CacheCleaner.this, CleanService.class));
				}
			}
		});

		// Binding is asynchronous, and BIND_AUTO_CREATE creates CleanService if it is not running
		// yet.
		bindService(new Intent(this, CleanService.class), connection, Context.BIND_AUTO_CREATE);
		findViewById(R.id.btn_clean).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				status.setText("Cleaning...");
				new CleanTask().execute();
			}
		});
	}

	private class CleanTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			// Browser history and search history share one cleanBrowserHist call, made if either
			// flag is set. An exception skips the remaining steps, and onPostExecute still reports
			// Clean done.
			try {
				if (PrefClass.isAllAppCacheClear()) {
					cleanService.cleanAllCache();
				}
				if (PrefClass.isBrowserHistoryClear() || PrefClass.isBrowserSearchHistoryClear()) {
					cleanService.cleanBrowserHist();
				}
				if (PrefClass.isMarketHistoryClear()) {
					cleanService.cleanMarketHist();
				}
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so it may update the view.
			status.setText("Clean done");
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// unbindService throws when the connection is not bound; the catch lets onDestroy go
			// on to super.onDestroy.
			unbindService(connection);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Close Cache Cleaner?")
				.setPositiveButton("Close", new CacheCleanerExitListener(this)).show();
	}
}
