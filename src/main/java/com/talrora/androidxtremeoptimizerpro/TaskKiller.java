/*
 * Task-killer screen. runningApps turns each running process that resolves as a package into a
 * PackInfo, and loadList shows them through CarrayAdapter. Tapping a row toggles its app label in
 * the static selAppName list; Kill ends background processes of selected packages that are not
 * white, clears the selection and reloads. Because selection is static and matched by label, it
 * outlives the activity, and apps sharing a label are selected together.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the running apps largest first; tapped rows are selected and Kill ends their background
 * processes, white-listed (system) apps excepted.
 */
public class TaskKiller extends Activity {

	/**
	 * Static list of selected app labels, reached from outside through getSelAppName.
	 */
	private static List<String> selAppName = new ArrayList<String>();

	static List<String> getSelAppName() {
		return selAppName;
	}

	private List<PackInfo> packs;
	private List<String> names;
	private ListView taskList;
	private CarrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskkiller);
		taskList = (ListView) findViewById(R.id.tasklist);
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = names.get(position);
				// remove returns false when the label was not selected, so one call both deselects
				// and detects a new pick.
				if (!selAppName.remove(name)) {
					selAppName.add(name);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_kill).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				for (PackInfo p : packs) {
					if (selAppName.contains(p.getAppName()) && !p.isWhite()) {
						am.killBackgroundProcesses(p.getPackageName());
					}
				}
				// The selection is cleared before the reload, so no label carries over to the new
				// list.
				selAppName.clear();
				loadList();
			}
		});
		loadList();
	}

	private void loadList() {
		packs = runningApps(this);
		names = new ArrayList<String>();
		for (PackInfo p : packs) {
			names.add(p.getAppName());
		}
		adapter = new CarrayAdapter(this, names, packs);
		taskList.setAdapter(adapter);
	}

	/**
	 * One entry per running app process, sorted largest first; system apps are white.
	 */
	static List<PackInfo> runningApps(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<PackInfo> packs = new ArrayList<PackInfo>();
		for (ActivityManager.RunningAppProcessInfo proc : am.getRunningAppProcesses()) {
			try {
				// processName is looked up as a package name; a process whose name is not one,
				// such as a name with a colon suffix, throws and is left out.
				ApplicationInfo ai = pm.getApplicationInfo(proc.processName, 0);
				long size = 0;
				try {
					// getTotalPss gives the process's proportional set size in kilobytes; if it
					// fails, the size stays 0.
					size = am.getProcessMemoryInfo(new int[] { proc.pid })[0].getTotalPss();
				} catch (Exception e) {
				}
				// white is true exactly when the app has FLAG_SYSTEM.
				packs.add(new PackInfo(pm.getApplicationLabel(ai).toString(), ai.packageName, pm.getApplicationIcon(ai),
						proc.pid, size, 1, (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
			} catch (Exception e) {
			}
		}
		// The order comes from PackInfo's own compareTo.
		Collections.sort(packs);
		return packs;
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setMessage("Close Task Killer?")
				.setPositiveButton("Close", new TaskKillerFinishListener(this)).show();
	}
}
