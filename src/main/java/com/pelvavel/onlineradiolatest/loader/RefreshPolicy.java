/*
 * Static helpers that answer connectivity and timing questions using Android's ConnectivityManager
 * and two preference stores. The default settings store holds the user's choices, and the private
 * "indradio_prefs" file holds the last station sync time and ad time. Network states are coded as
 * 256, 257 and 258. shouldRefreshStations combines the network preference, the connection, the
 * auto-refresh setting and a 24-hour sync window.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshPolicy {
	private static final String TAG = RefreshPolicy.class.getSimpleName();
	
	/**
	 * Formats in the device's default time zone as zero-padded hour, minute, second, day, month
	 * and year joined by dashes. A new SimpleDateFormat is built on each call.
	 */
	public static String formatTimestamp(long timestamp){
		return (new SimpleDateFormat("HH-mm-ss-dd-MM-yyyy")).format(new Date(timestamp));
	}

	// 257: cellular, 258: Wi-Fi, 256: no connection
	public static int getNetworkPreference() {
		Context context = INDRadioApplication.getAppContext();
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean enableCellNW = mPrefs.getBoolean(context.getResources().getString(R.string.enable_cell_network_key), true);
		return enableCellNW? 257 : 258;
	}

	/**
	 * Cellular is tested first, so an active mobile connection reports 257; when neither test
	 * passes the result is 256.
	 */
	public static int getNetworkType() {
		if(isCellNetworkConnected())
			return 257;
		if(isWifiConnected())
			return 258;
		return 256;
	}


	/**
	 * True only when the active network is connected and is one of the five mobile types; a null
	 * active network gives false.
	 */
	public static boolean isCellNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) INDRadioApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();		
			return networkInfo!=null && networkInfo.isConnected() && 
					(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || 
					networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN || 
					networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
					networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS ||
					networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL);
	}
	
	public static boolean isWifiConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) INDRadioApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();		
			return networkInfo!=null && networkInfo.isConnected() && 
					networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	
	/**
	 * Only a connected cellular or Wi-Fi active network counts; other network types give false.
	 */
	public static boolean isConnected() {
		return getNetworkType() != 256;
	}

	public static boolean shouldRefreshStations() {
		long lastSynctime = getStationSyncTime();
		long currentTimeMillis = System.currentTimeMillis();
		// With preference 257 any connection is enough; with 258 Wi-Fi is required. Example: a
		// sync recorded at T refreshes at T + 86400001 ms but not at exactly T + 86400000, one
		// day. A value of -1 means no sync is recorded, so the first check refreshes at once.
		return (getNetworkPreference()==257? isConnected(): true) && 
				(getNetworkPreference()==258? isWifiConnected(): true) && 
				isAutoRefreshEnabled() && 
				(lastSynctime == -1 || currentTimeMillis > (lastSynctime+86400000L));
	}

	public static long getStationSyncTime() {
		SharedPreferences mPrefs = INDRadioApplication.getAppContext().getSharedPreferences("indradio_prefs", Context.MODE_PRIVATE);
		return mPrefs.getLong("stn_sync_time", -1);
		
	}

	public static boolean isAutoRefreshEnabled() {
		Context context = INDRadioApplication.getAppContext();
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return mPrefs.getBoolean(context.getResources().getString(R.string.auto_station_list_refresh_key),true);
	}

	/**
	 * Stores the current time, which restarts the one-day window that shouldRefreshStations
	 * checks.
	 */
	public static void markStationSyncNow() {
		saveStationSyncTime(System.currentTimeMillis());
	}

	public static void saveStationSyncTime(long time) {
		Context context = INDRadioApplication.getAppContext();
		SharedPreferences mPrefs = context.getSharedPreferences("indradio_prefs", Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putLong("stn_sync_time", time);
		editor.commit();
	}	
	
	public static boolean shouldShowAd() {
		long lastShown = getAdShownTime();
		long currentTimeMillis = System.currentTimeMillis();
		// An ad may show if none has been recorded, or if more than 900000 ms, fifteen minutes,
		// have passed since the time saveAdShownTime stored.
		return lastShown == -1 || currentTimeMillis > (lastShown+900000L);
	}

	public static long getAdShownTime() {
		SharedPreferences mPrefs = INDRadioApplication.getAppContext().getSharedPreferences("indradio_prefs", Context.MODE_PRIVATE);
		return mPrefs.getLong("ad_shown_time", -1);
	}

	public static void saveAdShownTime() {
		Context context = INDRadioApplication.getAppContext();
		SharedPreferences mPrefs = context.getSharedPreferences("indradio_prefs", Context.MODE_PRIVATE);
		Editor editor = mPrefs.edit();
		editor.putLong("ad_shown_time", System.currentTimeMillis());
		editor.commit();	
	}
}
