/*
 * Process-wide static flags for four clearing options (browser history, browser searches, all app
 * caches, market history), each with a static getter and setter. The values live only in memory,
 * so they revert to false whenever the process restarts, and since the fields are public, callers
 * can also change them without the accessors.
 */
package com.talrora.androidxtremeoptimizerpro;

public class PrefClass {

	/**
	 * All four flags start as false until some caller sets them.
	 */
	public static boolean browserHistoryClear = false;
	public static boolean browserSearchHistoryClear = false;
	public static boolean allAppCacheClear = false;
	public static boolean marketHistoryClear = false;
	
	public static boolean isAllAppCacheClear() {
		return allAppCacheClear;
	}
	public static void setAllAppCacheClear(boolean allAppCacheClear) {
		PrefClass.allAppCacheClear = allAppCacheClear;
	}
	public static boolean isBrowserHistoryClear() {
		return browserHistoryClear;
	}
	public static void setBrowserHistoryClear(boolean browserHistoryClear) {
		PrefClass.browserHistoryClear = browserHistoryClear;
	}
	public static boolean isBrowserSearchHistoryClear() {
		return browserSearchHistoryClear;
	}
	public static void setBrowserSearchHistoryClear(
			boolean browserSearchHistoryClear) {
		PrefClass.browserSearchHistoryClear = browserSearchHistoryClear;
	}
	public static boolean isMarketHistoryClear() {
		return marketHistoryClear;
	}
	public static void setMarketHistoryClear(boolean marketHistoryClear) {
		PrefClass.marketHistoryClear = marketHistoryClear;
	}

}
