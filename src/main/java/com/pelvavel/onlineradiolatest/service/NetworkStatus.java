/*
 * Classifies the active connection through ConnectivityManager as 256 (none), 257 (cellular) or
 * 258 (WiFi). getNetworkType asks the cellular check and then the WiFi check, and each reads the
 * active NetworkInfo again, so the result reflects the moment of the call.
 */
package com.pelvavel.onlineradiolatest.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

	public static final String TAG =
	   NetworkStatus.class.getSimpleName();

	private Context context = null;

	public NetworkStatus(Context context) {
	  this.context = context;
	}
	
	// 256: no network, 257: cellular, 258: WiFi
	public int getNetworkType() {
	  // Stays 256 when there is no context, no active network, the network is not connected, or it
	  // is of another type such as Ethernet.
	  int networkType = 256;
	    
	  // First check for cellular network connection
	  if (isCellularConnected()) {
	    networkType = 257;
	  } else if (isWifiConnected()){
	    networkType = 258;
	  }

	  return networkType;
	}

	public boolean isCellularConnected() {
	  boolean connected = false;

	  if (context != null) {
	    ConnectivityManager connectivityManager =
	      (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // Any mobile subtype (default, DUN, high priority, MMS, SUPL) counts as cellular, and only
	    // a connected active network qualifies.
	    connected = networkInfo != null &&
	      networkInfo.isConnected() &&
	      (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
	       networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN ||
	       networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI ||
	       networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS ||
	       networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL);
	  }
	    
	  return connected;
	}
	
	public boolean isWifiConnected() {
	  boolean connected = false;

	  if (context != null) {
	    ConnectivityManager connectivityManager =
	      (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    // Only the active network is examined, so WiFi that is not the active connection reports
	    // false.
	    connected = networkInfo != null &&
	      networkInfo.isConnected() &&
	      networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	  }
	    
	  return connected;
	}
	
}
