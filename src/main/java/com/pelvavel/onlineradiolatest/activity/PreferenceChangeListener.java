/*
 * Watches shared preference changes on the main activity and forwards each relevant setting to the
 * activity's audio player right away. Changes to any other keys are ignored.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.content.SharedPreferences;

import com.pelvavel.onlineradiolatest.R;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	final INDRadioMainActivity activity;
	
	PreferenceChangeListener(INDRadioMainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * passes the changed network, data limit and announcement settings to the audio player
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences preference, final String key) {
		if(key.equals(activity.getResources().getString(R.string.enable_cell_network_key))) {
			if(preference.getBoolean(activity.getResources().getString(R.string.enable_cell_network_key), false)) {
				// An enabled cell network sends code 257 and a disabled one sends 258, and these
				// are the only two values passed.
				activity.audioPlayer.setPreferredNetwork(257);
			}
			else {
				activity.audioPlayer.setPreferredNetwork(258);
			}
		}
		else if(key.equals(activity.getResources().getString(R.string.cell_data_limit_key))) {
			// The stored value is a string, so it is parsed here. A missing key yields the default
			// "-1", which is passed on unchanged to mean no limit.
			long cellDataLimit = Long.parseLong(preference.getString(activity.getResources().getString(R.string.cell_data_limit_key), "-1"));
			// the limit is stored in MB
			if(cellDataLimit!=-1) {
				// Converts megabytes to bytes, for example 5 becomes 5 × 1024 × 1024 = 5242880.
				cellDataLimit = cellDataLimit * 1024L * 1024L;
			}
			activity.audioPlayer.setCellUsageLimit(cellDataLimit);
		}
		else if(key.equals(activity.getResources().getString(R.string.wifi_data_limit_key))) {
			long wifiDataLimit = Long.parseLong(preference.getString(activity.getResources().getString(R.string.wifi_data_limit_key), "-1"));
			if(wifiDataLimit!=-1) {
				wifiDataLimit = wifiDataLimit * 1024L * 1024L;
			}
			activity.audioPlayer.setWifiUsageLimit(wifiDataLimit);
		}
		else if(key.equals(activity.getResources().getString(R.string.voice_announcement_key))) {
			// When the key is absent, announcements default to enabled.
			final boolean announcementFlag = preference.getBoolean(activity.getResources().getString(R.string.voice_announcement_key),true);
			activity.audioPlayer.setSoundEnabled(announcementFlag);
		}
	}

}
