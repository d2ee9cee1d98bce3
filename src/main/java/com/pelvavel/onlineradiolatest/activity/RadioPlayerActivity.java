/*
 * Hosts a single PlayerFragment as a full-screen player and sends action bar menu choices to
 * settings, sharing, social pages, feedback mail and rating. The start_playback_flag from the
 * launching intent is handed to the fragment when it is first created. Volume key presses are
 * intercepted and only the resulting level is pushed to the fragment. Sleep timer choices go
 * straight to the shared ServiceController.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.player.PlayerFragment;
import com.pelvavel.onlineradiolatest.player.SleepTimerListener;
import com.pelvavel.onlineradiolatest.b.ServiceController;

import java.util.List;

/**
 * full screen radio player activity for the mobiles
 */
public class RadioPlayerActivity extends ActionBarActivity implements SleepTimerListener, Marker {

	private static final String TAG = RadioPlayerActivity.class.getSimpleName();
	/**
	 * The shared player controller, fetched through getInstance() in onCreate and used here only
	 * to start the sleep timer.
	 */
	private ServiceController audioPlayer;
	/**
	 * The fragment that receives volume updates and share requests. It is checked for null before
	 * each use.
	 */
	private PlayerFragment playerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set so that it can be handed to a newly built fragment. It
		// defaults to false when the intent carries no flag.
		final boolean startPlayback = getIntent().getBooleanExtra("start_playback_flag", false);
		this.setContentView(R.layout.activity_radio_player);
		this.audioPlayer = ServiceController.getInstance();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// On a fresh start the fragment is created and added. On re-creation the fragment manager
		// has already restored it, so it is looked up by the same tag instead, which avoids adding
		// a second copy.
		if (savedInstanceState == null) {
			final Bundle bundle = new Bundle();
			bundle.putBoolean("start_playback_flag", startPlayback);
			this.playerFragment = new PlayerFragment();
			this.playerFragment.setArguments(bundle);
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// The tag string used here must match the one used for the lookup below.
			transaction.add(R.id.player_fragment_container, playerFragment, this.getResources().getString(R.string.audio_player_fragment));
			transaction.commit();
		} else {
			this.playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentByTag(this.getResources().getString(R.string.audio_player_fragment));
		}
		//apply font properties for this activity title
		TextView actionBarTitle = (TextView) findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
		INDRadioApplication.applyFont(actionBarTitle,FontFace.ROBOTO_CONTENSED_BOLD);
	}


	@Override
	protected void onStart() {
		super.onStart();
		INDRadioApplication.trackScreen(TAG);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.radio_player_phone, menu);
		// Inflates the phone menu first and then lets the superclass add its own items.
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The home/up button simply finishes this activity, returning to whatever started it.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_menu_preference:
			openPreferences();
			break;
		case R.id.action_menu_share_by_email:
			shareByEmail();
			break;
		case R.id.action_menu_share_by_google_plus:
			shareByGooglePlus();
			break;
		case R.id.action_menu_facebook:
			openFacebookPage();
			break;
		case R.id.action_menu_twitter:
			openTwitterPage();
			break;
		case R.id.action_menu_feedback:
			sendFeedbackEmail();
			break;
		case R.id.action_menu_rating:
			openRatingPage();
			break;
		default:
			break;
		}
		// Returns true for every item, including ids not listed above, so no selection is passed
		// on to the default handling.
		return true;
	}

	/**
	 * handles the volume keys and passes the new volume to the player fragment
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();
	    // The current and maximum levels of the music stream are read on every key event,
	    // including keys that are not handled here.
	    final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	        // Only key-down changes the level. Key-up still reaches the fragment with the
	        // unchanged level and is consumed. For example, at max 15 and current 15, pressing up
	        // gives 16, which is clamped back to 15.
	        if (action == KeyEvent.ACTION_DOWN) {
	            currentVolume++;
	            if(currentVolume > maxVolume) {
	            	currentVolume = maxVolume;
	            }
	        }
	        break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	        if (action == KeyEvent.ACTION_DOWN) {
	        	currentVolume--;
	        	// Clamps at zero, so pressing down at level 0 stays at 0.
	        	if(currentVolume<0) {
	        		currentVolume = 0;
	        	}
	        }
	        break;
	    // Mute sets the level to 0 for both key-down and key-up.
	    case KeyEvent.KEYCODE_VOLUME_MUTE:
	    	currentVolume = 0;
	        break;
	    default:
	        // Non-volume keys get the normal dispatch. The three volume keys are consumed and
	        // return true, so the system's own volume handling does not see them.
	        return super.dispatchKeyEvent(event);
	    }
	    if(playerFragment!=null) {
	    	playerFragment.setVolumeProgress(currentVolume);
	    }
	    return true;
	}



	@Override
	public void onSleepTimerSelected(int minutes) {
		// The selected minutes are passed unchanged to the shared controller's timer.
		audioPlayer.startTimer(minutes);
	}

	/**
	 * launch the preference screen
	 */
	private void openPreferences() {
		final Intent intent = new Intent(this, PreferenceActivity.class);
		startActivity(intent);
	}

	/**
	 * share application link information via mail service
	 */
	private void shareByEmail() {
		final Intent email = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, "INDRadio Application -- Try Now");
		email.putExtra(Intent.EXTRA_TEXT, "Hi, \nI have been using INDRadio android application. I am really enjoying it. I hope you will also like it. \n\nKey Features :\n=============\n1. Network selection (Wifi only or Cell/Wifi) \n2. Data Usage Control \n3. Sleep Timer \n4. Auto switch over to wifi network when ever available\n5. Voice Announcement for network switch over\n 6. Equalizer Control\n7. Graphical Equalizer display \n8. Favorite station list\n 9. Supports most of the Indian Languages \n\n\nIt is free application available in Google Play.\nYou can download from https://play.google.com/store/apps/details?id=com.example.onlineradio\n\nThank you\n");
		// Without any email app, startActivity throws ActivityNotFoundException, which is turned
		// into a short toast.
		try {
			startActivity(email);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no email client installed ",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * share via google plus
	 */
	private void shareByGooglePlus() {
		// Sharing is left to the fragment, which knows the current station. With no fragment the
		// menu item does nothing.
		if(playerFragment!=null) {
			playerFragment.shareStation();
		}
	}

	/**
	 * open facebook application or facebook page
	 */
	private void openFacebookPage() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("fb://page/100000000000000"));
		final PackageManager pm = getPackageManager();
		// With no PackageManager nothing is opened and no event is tracked.
		if(pm != null) {
			final List<ResolveInfo> resolveList = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
			// The app URI is replaced by the web page only when the query returns an empty list. A
			// null list keeps the app URI.
			if (resolveList != null && resolveList.size() == 0) {
				intent.setData(Uri.parse("https://www.facebook.com/pages/INDRadio/100000000000000"));
			}
			startActivity(intent);
			// The event is tracked after startActivity returns, whichever URI was used.
			INDRadioApplication.trackEvent(R.string.social_category, R.string.social_like_action, getString(R.string.social_facebook_label));
		}
	}

	/**
	 * open twitter application or twitter home page
	 */
	private void openTwitterPage() {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("twitter://user?user_id=100000000"));
		final PackageManager pm = getPackageManager();
		if(pm != null) {
			final List<ResolveInfo> resolveList = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
			// Same fallback as the Facebook page: the web profile is used only when no installed
			// app resolves the app URI.
			if (resolveList != null && resolveList.size() == 0) {
				intent.setData(Uri.parse("https://twitter.com/#!/example_radio"));
			}
			startActivity(intent);
			INDRadioApplication.trackEvent(R.string.social_category, R.string.social_follow_action, getString(R.string.social_twitter_label));
		}
	}

	/**
	 * open the mobile mail client for sending feedback to INDRadio Developer
	 */
	private void sendFeedbackEmail() {
		// Package info supplies the version name for the mail body. If it cannot be found, no mail
		// is composed at all.
		PackageInfo pInfo = null;
		try {
			final PackageManager pkgMgr = getPackageManager();
			if(pkgMgr!=null) {
				pInfo = pkgMgr.getPackageInfo(getPackageName(), 0);
			}
		} catch (final PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if(pInfo!=null) {
			final Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@radio.example"});
			email.putExtra(Intent.EXTRA_SUBJECT,"Suggestion for improvement");
			final StringBuilder builder = new StringBuilder();
			builder.append("Share your comments here to improve the application.");
			// Device model, OS release and app version are appended below space left for the
			// user's own text.
			builder.append("\n\n\n\nThank You\n\n\nDevice Model : ").append(Build.MODEL);
			builder.append("\nOS Version  : ").append(Build.VERSION.RELEASE);
			builder.append("\nApp Version : ").append(pInfo.versionName);
			builder.append("\n");
			email.putExtra(Intent.EXTRA_TEXT, builder.toString());
			try {
				startActivity(email);
				// Tracked only when startActivity succeeds, because the exception skips this line.
				INDRadioApplication.trackEvent(R.string.feedback_category, R.string.feedback_mail_action, "");
			} catch (final ActivityNotFoundException ex) {
				Toast.makeText(this, "There is no email client installed ",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * open google play store page for rating INDRadio
	 */
	private void openRatingPage() {
		// Opens the store page as a plain VIEW intent with no fallback, and then records a rating
		// event.
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.onlineradio")));
		INDRadioApplication.trackEvent(R.string.feedback_category, R.string.feedback_rating_action, "");
	}


}
