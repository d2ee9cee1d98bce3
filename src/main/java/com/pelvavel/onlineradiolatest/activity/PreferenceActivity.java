/*
 * Shows the application's settings screen from the preference XML resource and restyles its action
 * bar title with the app's bold font.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

/**
 * Application preference activity
 */
public class PreferenceActivity extends android.preference.PreferenceActivity implements Marker {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		// The title view is found through the framework's own "action_bar_title" id in the android
		// package, because it is not part of this app's layouts.
		final TextView actionBarTitle = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
		INDRadioApplication.applyFont(actionBarTitle,FontFace.ROBOTO_CONTENSED_BOLD);
	}
}
