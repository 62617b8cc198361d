/*
 * Background service that, when the "runclean" preference is set, reschedules the Alarm00 wake-up
 * cleaninterval days ahead and then runs a series of cleaners: app caches, browser history and
 * searches, clipboard, and the recent-search suggestions of several providers. onStartCommand
 * launches an AsyncTask whose doInBackground does the work and whose onPostExecute stops the
 * service, so each alarm gives one pass. Every cleaner runs in its own try block, so one failing
 * does not stop the rest. The static instance field tells other classes whether a service object
 * currently exists.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CleanService extends Service {
	
	/**
	 * Set in onCreate and onStartCommand and cleared in onDestroy; isInstanceCreated reads it.
	 */
	static Service instance = null;
    public static boolean isInstanceCreated()
    {
        return (instance != null) ;
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return binder;
	}
	
	/**
	 * Local binder that lets a client bound in the same process reach this service object.
	 */
	public class MyBinder extends Binder{
		CleanService getService() {
			return CleanService.this; 
		}
	}


    Method setMobileDataEnabledMethod = null;
    Object iConnectivityManager = null;
	private SharedPreferences prefs;
    Intent inten;
    private final IBinder binder = new MyBinder();

	@Override
	public void onCreate() {

        instance = this;
		
	}
	
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;
        try{
    		new DoBackgroundTask().execute();
    	}catch(Exception ex){}
        // START_STICKY asks the system to recreate the service if its process is killed, although
        // onPostExecute stops it after each pass.
        return START_STICKY;
	}
	
	
	
		
	/**
	 * Preference file holding the cleaning settings; if the keys are absent the defaults of 1 day
	 * and false apply, so no cleaning runs.
	 */
	private String prefName = "MyPref";
	public final String CLEAN_INTERVAL = "cleaninterval";
	public final String RUN_CLEAN = "runclean";
	
	
	public class DoBackgroundTask extends AsyncTask<URL, Integer, Long> {
		protected Long doInBackground(URL... urls) {			

				// Defaults kept if reading preferences throws: runclean stays false, so neither
				// rescheduling nor cleaning happens.
				int cleaninterval = 0;
				boolean runclean = false;
			try{
				prefs = getSharedPreferences(prefName, MODE_PRIVATE);
				cleaninterval = prefs.getInt(CLEAN_INTERVAL, 1);
				runclean = prefs.getBoolean(RUN_CLEAN, false );
			}catch(Exception ex){}
			
			try{
				// When runclean is false nothing is rescheduled, so the alarm chain ends after
				// this pass.
				if(runclean){
					Calendar cal;
					 PendingIntent alarmIntent;
					 AlarmManager alarmManager;
					
					try{
						cal = Calendar.getInstance();
						cal.setTimeInMillis(System.currentTimeMillis());
						
						Intent activate = new Intent(getApplicationContext(), Alarm00.class);
						// Same request code 0 and Alarm00 target as BroadCastAutoStart, so the
						// cancel below replaces the boot alarm or any earlier one.
						alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, activate, 0);
						alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						
					}catch(Exception e){
						return 0L;
					}
					
					try{
						alarmManager.cancel(alarmIntent);
					}catch(Exception e){}
					
					// With cleaninterval 3 the offset is 3*1000*60*60*24 = 259,200,000 ms; the
					// 1000L literal keeps the product in long arithmetic so large intervals don't
					// overflow int.
					try{
						// schedule the next run cleaninterval days from now
						alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+(cleaninterval*1000L*60*60*24), alarmIntent);
						// Shares the try with set, so if scheduling throws the cleaners are
						// skipped for this pass.
						runAllCleaners();
					}catch(Exception e){}
				}
			}catch(Exception ex){}
			return 0L;
		}
	
		protected void onPostExecute(Long result) {
        
			// Ends the service after one pass; the next run comes from the alarm just set.
			stopSelf(); 
       
		}
	}
	
	
	/**
	 * Each cleaner sits in its own try, so an exception in one leaves the following ones running.
	 */
	private void runAllCleaners() 
    {
        try{
        	cleanAllCache();
        }catch(Exception ex){}
        try{
        	cleanBrowserHist();
        }catch(Exception ex){}
        try{
        	cleanClipboard();
        }catch(Exception ex){}
        try{
        	cleanGmail();
        }catch(Exception ex){}
        try{
        	cleanMaps();
        }catch(Exception ex){}
        try{
        	cleanMarketHist();
        }catch(Exception ex){}
        
    }
  
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    public void cleanClipboard() {
        // Honeycomb and later use ClipData, older versions the deprecated text clipboard; both
        // overwrite the clip with a single space rather than emptying it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try {
                ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText( " ",  " " );
       		    clipBoard.setPrimaryClip( data );
            }
            catch ( Exception e ) {}
        }
        else {
            try {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(" ");
            }
                catch ( Exception e ) {}
        }
    }
	
	/**
	 * Deletes each path recursively; a failure on one path is printed and the loop moves on to the
	 * next.
	 */
	void cleanGeneralPrivacyLink(
	       CharSequence [] cleanLinks )
	    {

	        for (CharSequence s:cleanLinks)
	        {
		        try 
		        {
		            File cache = new File ( s.toString() );
		            DeleteRecursive (cache);
		            
		        }
		        catch ( Exception e )
		             
		        {
		        	
		        	e.printStackTrace();
		        }
	        }
	        	
	    }
	
	 /**
	  * Depth-first: children go before their directory because delete() fails on a non-empty
	  * directory. Any Throwable, including a null result from listFiles() on an unreadable
	  * directory, ends this branch without a report.
	  */
	 public void DeleteRecursive(File fileOrDirectory) {
	        try {
	            if (fileOrDirectory != null && fileOrDirectory.exists())
	            {
	                if (fileOrDirectory.isDirectory()) {
	                    for (File child : fileOrDirectory.listFiles()) {
	                        DeleteRecursive(child);
	                    }
	                }
	                fileOrDirectory.delete();
	            }
	        }
	        catch ( Throwable  e )
	        {
	           
	        }
	    }
	 
	 /**
	  * Reused instance field, cleared at the start of each cache pass.
	  */
	 List<String> clean_paths = new ArrayList<String>();
	 
	 public void cleanAllCache()
	{
		 
		 // From Android M on, other packages' cache paths are built and deleted as files; earlier
		 // versions call the hidden freeStorageAndNotify through reflection.
		 if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try{
		            clean_paths.clear();
		            final List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		            final String cacheDirFormat = getCacheDir().getAbsolutePath();
		            // If there is no external cache directory this call throws, and the Throwable
		            // catch ends the whole pass.
		            final String externalCacheDirFormat = getExternalCacheDir().getAbsolutePath();

		            // split own cache paths around the package name to build the paths of other packages
		            final String cacheDirElements[] = cacheDirFormat.split(getPackageName());
		            final String externalCacheDirElements[] = externalCacheDirFormat.split(getPackageName());

		            for (int i = 0; i < packages.size(); i++) {
		                final String packageName = packages.get(i).packageName;
		                
		    	             if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   	           
		                        // Example: if the own cache is /data/data/own.pkg/cache, the split
		                        // gives "/data/data/" and "/cache", so package p maps to
		                        // /data/data/p/cache. split treats the package name as a regex, so
		                        // each dot matches any character; if the name is not found,
		                        // element [1] is missing and the pass ends in the catch.
		                        final String cacheDir = cacheDirElements[0] + packageName + cacheDirElements[1];
		                        final String externalCacheDir = externalCacheDirElements[0] + packageName + externalCacheDirElements[1];

		                        final long sizeCacheDir = CacheCleaner.dirSize(new File(cacheDir));
		                        final long sizeExternalCacheDir = CacheCleaner.dirSize(new File(externalCacheDir));
		                        // Only directories whose size from CacheCleaner.dirSize is above 0
		                        // are queued; empty ones are skipped.
		                        if (sizeCacheDir + sizeExternalCacheDir > 0) 
		                        {
		                            if (sizeCacheDir > 0) {
		                                clean_paths.add(cacheDir);
		                            }
		                            if (sizeExternalCacheDir > 0) {
		                                clean_paths.add(externalCacheDir);
		                            }
		                        }
		                    }
		            }
		        
					// Skips deletion when no package had a non-empty cache.
					if(!clean_paths.isEmpty())
					{
			      		cleanGeneralPrivacyLink(clean_paths.toArray(new CharSequence[clean_paths.size()]));
					}
		            
			}catch(Throwable ex){}
      
		 }else{
			 try {
				 final PackageManager pm = getPackageManager();
			        Method freeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			        // The requested amount, 10^13 bytes, is passed as a long; the observer ignores
			        // both the package name and the success flag it receives.
			        freeStorageAndNotify.invoke(pm, 10000000000000L, new IPackageDataObserver.Stub() {
			            @Override
			            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {

			            }
			        });
			    } catch (Exception ex) {
			        ex.printStackTrace();
			    }
		 } 
		 
	}
	
	 public void cleanBrowserHist()
	{
		try{
			// Both calls share one try, so an exception from clearHistory skips clearSearches.
			Browser.clearHistory(getContentResolver());
			Browser.clearSearches(getContentResolver());
		}
		catch(Exception e) { e.printStackTrace(); }
	}
	
	 public void cleanMarketHist()
	{
		try{
			// Each authority gets its own try, so a missing provider for one does not prevent
			// clearing the other.
			SearchRecentSuggestions vendingSuggestions = new SearchRecentSuggestions(this,
					"com.android.vending.SuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			vendingSuggestions.clearHistory();
		}
		catch(Exception e) { }
		
		try{
			SearchRecentSuggestions finskySuggestions = new SearchRecentSuggestions(this,
					"com.google.android.finsky.RecentSuggestionsProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			finskySuggestions.clearHistory();
		}
		catch(Exception e) { }
	}
	
	 public void cleanMaps()
	{
		try{
		// Any exception, such as from an absent provider, is swallowed and the cleaner simply
		// returns.
		SearchRecentSuggestions mapsrs
			= new SearchRecentSuggestions(getBaseContext(),"com.google.android.maps.SearchHistoryProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		mapsrs.clearHistory();
		}
		catch(Exception e) { }
		
	}
	
	 public void cleanGmail()
	{
		try{
		// Two authorities are tried in turn, each in its own try, so either may be absent without
		// affecting the other.
		SearchRecentSuggestions gmailSuggestions
			= new SearchRecentSuggestions(getBaseContext(),"com.google.android.gmail.SuggestionProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		gmailSuggestions.clearHistory();
		}
		catch(Exception e) { }
		
		try{
			SearchRecentSuggestions gmailSuggestions
				= new SearchRecentSuggestions(getBaseContext(),"com.google.android.gm.SuggestionsProvider",SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			gmailSuggestions.clearHistory();
			}
			catch(Exception e) { }
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Clearing instance makes isInstanceCreated report false once the service is gone.
	    instance=null;    
	}
}
