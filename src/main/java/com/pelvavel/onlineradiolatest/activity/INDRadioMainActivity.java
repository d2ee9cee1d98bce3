/*
 * Runs the radio app's main screen: a navigation drawer of genres and favorites, a content area
 * holding either a station list or the favorites list, a small player strip, and banner and
 * interstitial ads. Drawer selections swap the content fragment. Station taps hand the list to the
 * shared playlist manager and open the player activity. Genre edits and refreshes start a
 * GenreLoader, whose status callbacks drive either a blocking progress dialog or a toast with a
 * spinning refresh icon, tied together by the genreLoadActive and loadingInProgress flags. The
 * playback service is started and bound in onCreate, then in onDestroy either stopped or only
 * unbound, depending on whether playback has stopped.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.player.DrawerListener;
import com.pelvavel.onlineradiolatest.player.FavoriteListFragment;
import com.pelvavel.onlineradiolatest.player.FavoriteListListener;
import com.pelvavel.onlineradiolatest.player.GenreSelectionDialog;
import com.pelvavel.onlineradiolatest.player.GenreSelectionListener;
import com.pelvavel.onlineradiolatest.player.NavigationDrawerFragment;
import com.pelvavel.onlineradiolatest.player.SmallPlayerFragment;
import com.pelvavel.onlineradiolatest.player.StationListFragment;
import com.pelvavel.onlineradiolatest.player.StationSelectionListener;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.GenreLoader;
import com.pelvavel.onlineradiolatest.loader.LoadListener;
import com.pelvavel.onlineradiolatest.loader.LoadStatus;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.loader.PlayerConnection;
import com.pelvavel.onlineradiolatest.loader.PlayerConnectionListener;
import com.pelvavel.onlineradiolatest.loader.RateAppHelper;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;
import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.ListItem;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.b.PlaylistManager;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.receiver.VolumeListener;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the single listener for search, drawer, genre dialog, station list, favorites, player
 * connection and loader callbacks; each callback updates the views and fragments held in the
 * fields below.
 */
public class INDRadioMainActivity extends android.support.v7.app.ActionBarActivity implements SearchView.OnQueryTextListener,
		StationSelectionListener, FavoriteListListener,
		GenreSelectionListener, DrawerListener,
		Marker, PlayerConnectionListener, LoadListener {

	/**
	 * The class name, reported as the screen name each time the activity starts.
	 */
	private static final String TAG = INDRadioMainActivity.class.getSimpleName();
	
	/**
	 * Created only when the refresh policy allows an ad, and null otherwise, which
	 * showInterstitialAd checks.
	 */
	private com.google.android.gms.ads.InterstitialAd interstitialAd = null;
	/**
	 * Exists only while a genre-triggered load shows its dialog; once it is null,
	 * showLoadingResult falls back to a toast and the refresh icon.
	 */
	private ProgressDialog progressDialog = null;

	private FrameLayout leftFrame = null;
	private DrawerLayout drawerLayout = null;
	/**
	 * Null when the layout has no DrawerLayout, so every use checks for null first.
	 */
	private android.support.v4.app.ActionBarDrawerToggle drawerToggle = null;

	private NavigationDrawerFragment navigationFragment = null;
	/**
	 * The last drawer item selected; its display name becomes the title while the drawer is
	 * closed.
	 */
	private ListItem currentItem = null;
	private StationListFragment stationFragment = null;
	private FavoriteListFragment favoriteFragment = null;

	private FrameLayout smallPlayerFrame = null;
	private FrameLayout adBannerContainer = null;

	/**
	 * The menu item that gets the spinning progress view during background loads; it is picked in
	 * onCreateOptionsMenu and replaced when the genre refresh item is tapped.
	 */
	private MenuItem refreshMenuItem = null;
	private MenuItem searchMenuItem = null;

	/**
	 * Snapshot of the selected genres, taken afresh by each refreshStations call.
	 */
	private List<Genre> genres = null;
	/**
	 * Holds either the genre name the station list was built for or the favorites fragment tag, so
	 * both show methods can tell whether the wanted content is already in place.
	 */
	private String currentFragmentTag = null;
	
	private PlaylistManager playlistManager;
	ServiceController audioPlayer;
	private PlayerConnection playerConnection;
	
	/**
	 * Static weak reference to the most recently created instance; fragment, dialog and small
	 * player code goes through it and first checks that it is still set and not finishing.
	 */
	private static WeakReference<INDRadioMainActivity> instanceRef = null;
	
	/**
	 * Set to the small player fragment while it is shown and cleared when the player is idle;
	 * dispatchKeyEvent sends computed volume levels to it.
	 */
	private VolumeListener volumeController = null;

	/**
	 * True from onCreate until the first drawer selection is handled, so that first selection
	 * leaves the drawer open.
	 */
	private boolean firstLoad;
	/**
	 * Set by every LOADING_INIT and cleared when a load ends; it keeps onResume from starting a
	 * second genre load while one runs.
	 */
	private boolean loadingInProgress = false;
	/**
	 * True only for loads started from onGenresSelected; it makes their progress show in a
	 * blocking dialog instead of a toast.
	 */
	private boolean genreLoadActive = false;	
	
	//playback service
	private boolean serviceBound;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, both against the application-wide
	 * default preferences.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PreferenceChangeListener(this);

	/**
	 * The activity title captured in setupDrawer, shown while the drawer is open or nothing is
	 * selected.
	 */
	CharSequence defaultTitle;
    private CharSequence currentTitle;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.activity_main);		
		
		// Assigned early so the helpers that reach the fragment manager through the static
		// reference find this instance.
		INDRadioMainActivity.instanceRef = new WeakReference<INDRadioMainActivity>(this);
		
		audioPlayer = ServiceController.getInstance();
		playlistManager = PlaylistManager.getInstance();			
		playerConnection = PlayerConnection.getInstance();
		// The connection singleton reports bind and unbind events here; onPlayerConnected
		// refreshes the small player once the service is attached.
		playerConnection.setListener(this);	
		
		smallPlayerFrame = (FrameLayout) this.findViewById(R.id.small_player_frame);
		adBannerContainer = (FrameLayout) this.findViewById(R.id.ad_banner_container);
				
		PreferenceManager.getDefaultSharedPreferences(INDRadioApplication
                .getAppContext()).registerOnSharedPreferenceChangeListener(prefChangeListener);	
				
		// Must run before the drawer is opened below and before onPostCreate syncs the toggle,
		// because both need drawerLayout and drawerToggle.
		setupDrawer();		
		
		// On a fresh start the navigation fragment is added. After recreation the fragment manager
		// has already restored it, so it is only looked up by tag, which avoids adding a
		// duplicate.
		if (savedInstanceState == null) {
			navigationFragment = new NavigationDrawerFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.left_frame, navigationFragment,
					getResources().getString(R.string.navigation_menu_fragment));
			transaction.commit();
		} else {
			navigationFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag(
				getResources().getString(R.string.navigation_menu_fragment));
		}
		
		// Looks up the platform's own action bar title view by resource name so the custom font
		// can be applied to it.
		int actionBarTitleId = getResources().getIdentifier("action_bar_title", "id", "android");
		TextView titleView = (TextView) this.findViewById(actionBarTitleId);
		INDRadioApplication.applyFont(titleView, FontFace.ROBOTO_CONTENSED_BOLD);
		
		// The service is started before it is bound, so it keeps running after this activity
		// unbinds.
		startPlayerService();

		firstLoad = true;
		
		// Opens the drawer for users who have not learnt the menu yet, or who left it open last
		// time.
		openDrawerIfNeeded();
		initAds();
		
		// When launched from a notification, the player opens without a start request. The extra
		// is then cleared on this intent, so later reads of it see false.
		if (getIntent().getBooleanExtra("notification_message", false)) {
			openRadioPlayer(false);
			getIntent().putExtra("notification_message", false);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		INDRadioApplication.trackScreen(TAG);
		// A search left expanded is collapsed when the screen returns, so the action bar comes
		// back in its normal state.
		if(searchMenuItem!=null && MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
			MenuItemCompat.collapseActionView(searchMenuItem);
		}
        RateAppHelper.checkRateDialog(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/* Restore the open/closed state of the drawer. */
		restoreDrawerState();
		
		// Shows the interstitial only once it has finished loading; if the load is still pending,
		// nothing is shown on this resume.
		showInterstitialAd();
		
		// Starts a genre load only when the refresh policy says stations are due and no load is
		// already running.
		loadGenresIfNeeded();

		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}
	
	@Override
	protected void onPostResume() {			
		super.onPostResume();
		
		// Runs after resume completes, so the strip reflects buffering or playing state that
		// changed while the activity was away.
		updateSmallPlayer();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The saved state is read back by restoreDrawerState in onResume and by shouldOpenDrawer
		// in onCreate.
		saveDrawerState();
		
		// The dialog is dismissed and dropped; a load that reports later then ends through the
		// toast branch of showLoadingResult.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		PreferenceManager.getDefaultSharedPreferences(INDRadioApplication
                .getAppContext()).unregisterOnSharedPreferenceChangeListener(prefChangeListener);
		
		// Keeps the service alive if audio is still active, and stops it otherwise.
		stopPlayerIfNeeded();
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu choice depends on drawer state. With the drawer open, the navigation menu is used
		// and genre refresh is the progress target. With it closed, the main menu with station
		// refresh is used. With no drawer layout, the main menu is inflated and the genre refresh
		// id is looked up in it.
		int menuId = R.menu.main_menu;
		int refreshId = R.id.action_menu_genre_refresh;

		if (drawerLayout != null) {
			if (isDrawerOpen()) {
				menuId = R.menu.navigation_menu;
			} else {
				refreshId = R.id.action_menu_station_refresh;
			}
		}

		getMenuInflater().inflate(menuId, menu);
		// Null if the inflated menu lacks that id; the progress helpers check for null.
		refreshMenuItem = menu.findItem(refreshId);
		searchMenuItem = menu.findItem(R.id.action_menu_station_search);
		
		if (searchMenuItem != null) {
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			
			if (searchView != null) { 
				searchView.setOnQueryTextListener(this);		}
			
			// The expand listener receives this activity so it can react when the search view
			// opens and closes.
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener(this));
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the home button first, and the switch runs only if the toggle did
		// not consume the tap. Every path returns true.
		if (drawerToggle == null || !drawerToggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {			
				case R.id.action_menu_station_refresh:
					refreshStations();
					break;
				case R.id.action_menu_preference:
					openPreferences();
					break;
				case R.id.action_menu_genre_refresh:
					// The tapped item becomes the progress target, so the spinner appears on the
					// icon that started the load.
					refreshMenuItem = item;
					fetchGenres();
					break;
				case R.id.action_menu_genre_edit:
					showGenreSelection();
					break;
			}
		}
		return true;
	}	
	
	@Override
	public void setTitle(CharSequence title) {
		currentTitle = title;
		getSupportActionBar().setTitle(currentTitle);
    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		if (drawerToggle != null) {
			// Synced after the activity state is restored, so the drawer indicator matches whether
			// the drawer is actually open.
			drawerToggle.syncState();
		}	

		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        
        // Reads the music stream's current and maximum levels to work out the level a volume key
        // would produce.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int deviceMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        // Only the three volume keys are handled here; any other key goes straight to the default
        // dispatch.
        switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	            if (action == KeyEvent.ACTION_UP) {
	            	// Example: with a maximum of 15 and a current level of 15, the increment gives
	            	// 16, which is clamped back to 15.
	            	if (++currentVolume > deviceMaxVolume) {
		                currentVolume = deviceMaxVolume;
		            }
		        }
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	if (action == KeyEvent.ACTION_DOWN) {
		        	// Example: at level 0 the decrement gives -1, which is clamped to 0.
		        	if (--currentVolume < 0) {
		 	                currentVolume = 0;
		 	        }
	        	}
	            break;
	        case KeyEvent.KEYCODE_VOLUME_MUTE:
	        	currentVolume = 0;
	            break;
	        default:
	            return super.dispatchKeyEvent(event);
        }
        // The computed level is only passed to the listener; this method never sets the stream
        // volume itself.
        if (volumeController != null) {
        	volumeController.onVolumeChanged(currentVolume);
        }
        // While the small player is visible the key event is consumed here; otherwise it continues
        // to the default dispatch.
        if (smallPlayerFrame != null && smallPlayerFrame.getVisibility() == View.VISIBLE) {
        	return true;
        }
        return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onPlayerConnected() {
		updateSmallPlayer();
	}

	@Override
	public void onPlayerDisconnected() {
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onDrawerItemSelected(ListItem item, boolean userSelected) {
		// Stored before the switch so that computeTitle below uses the newly selected item.
		currentItem = item;
		// Item types other than genre and favorite only update the title.
		switch (item.getItemType()) {
		case GENRE:
			this.showStationList(item);
			break;
		case FAVORITE:
			this.showFavorites();
			break;
		default:
			break;
		}

		// The drawer is closed only for a user selection made after the first one.
		if (userSelected && drawerLayout != null && !firstLoad) {
			drawerLayout.closeDrawer(leftFrame);
		}
		setTitle(computeTitle());
		// Cleared after the first selection, so later user selections close the drawer.
		firstLoad = false;
	}

	@Override
	public void onGenresSelected(Set<Genre> added, Set<Genre> removed) {
		// Added genres are stored and loaded only when connected, and only those genres' stations
		// are fetched. Without a connection nothing is stored and an error dialog appears instead.
		if (added != null && added.size() > 0) {
			if (RefreshPolicy.isConnected()) {
				StationRepository.replaceGenres(added);
				// Set before the loader starts, so the status callbacks of this load use the
				// progress dialog.
				genreLoadActive = true;
				loadStationsForGenres(added);
				for (Genre genre : added) {
					INDRadioApplication.trackEvent(R.string.genre_list_category,
							R.string.genre_selection_action, genre.getName());
				}
			} else {
				showNetworkError();
			}
		}

		// Removed genres need no network: they are reset and saved at once, and the drawer is
		// reloaded.
		if (removed != null && removed.size() > 0) {
			StationRepository.resetAndSaveGenres(removed);
			refreshNavigation();
			for (Genre genre : removed) {
				INDRadioApplication.trackEvent(R.string.genre_list_category,
						R.string.genre_remove_action, genre.getName());
			}
		}
	}

	@Override
	public void onGenreListStatus(LoadStatus status) {
		// DOWNLOAD_FAILURE, LOADING_COMPLETED and LOADING_FAILED end the load through
		// showLoadingResult, which clears both flags. PARSING_FAILURE only changes the message.
		switch (status) {
			case LOADING_INIT:
				showLoadingDialog(R.string.genre_list_loading_title,
						R.string.genre_list_loading_init);
				break;
			case DOWNLOAD_COMPLETE:
				updateLoadingMessage(R.string.genre_list_download_complete);
				break;
			case DOWNLOAD_FAILURE:
				showLoadingResult(R.string.genre_list_download_failure);
				break;
			case PARSING_PROGRESS:
				updateLoadingMessage(R.string.genre_list_parsing_progress);
				break;
			case PARSING_FAILURE:
				updateLoadingMessage(R.string.genre_list_parsing_failure);
				break;
			case DB_UPDATE_PROGRESS:
				updateLoadingMessage(R.string.genre_list_data_loading_progress);
				break;
			case LOADING_COMPLETED:
				showLoadingResult(R.string.genre_list_loading_success);
				// A finished genre list is followed by a station load for all selected genres; its
				// statuses then arrive in onStationListStatus.
				refreshStations();
				break;
			case LOADING_FAILED:
				showLoadingResult(R.string.genre_list_loading_failure);
				break;
			}
	}

	@Override
	public void onStationListStatus(LoadStatus status) {
		switch (status) {
			case LOADING_INIT:
				showLoadingDialog(R.string.station_list_loading_title,
						R.string.station_list_loading_init);
				break;
			case DOWNLOAD_COMPLETE:
				updateLoadingMessage(R.string.station_list_download_complete);
				break;
			case DOWNLOAD_FAILURE:
				showLoadingResult(R.string.station_list_download_failure);
				break;
			case PARSING_PROGRESS:
				updateLoadingMessage(R.string.station_list_parsing_progress);
				break;
			case PARSING_FAILURE:
				updateLoadingMessage(R.string.station_list_parsing_failure);
				break;
			case DB_UPDATE_PROGRESS:
				updateLoadingMessage(R.string.station_list_data_loading_progress);
				break;
			case LOADING_COMPLETED:
				// The sync time is recorded only on success; a failed load does not record it.
				RefreshPolicy.markStationSyncNow();
				showLoadingResult(R.string.station_list_loading_success);
				// The drawer is reloaded so it shows the newly stored station data.
				refreshNavigation();
				break;
			case LOADING_FAILED:
				showLoadingResult(R.string.station_list_loading_failure);
				break;
			}
	}
	
	@Override
	public void onStationSelected(List<Station> stations, Station selected) {
		playlistManager.setStations(stations);
		playlistManager.playStation(selected);
		
		// False only when the player is buffering or playing and the playlist reports its current
		// station unchanged. In that case the player screen opens without being asked to start
		// playback again; in every other case the start flag is true.
		boolean readyToPlay = audioPlayer.isNotActive() 
				|| !playlistManager.isCurrentUnchanged() 
				|| (!audioPlayer.isBuffering() && !audioPlayer.isPlaying());
		
		// Example: while station A plays, tapping A again gives false, and the player screen opens
		// without a restart. Tapping B makes isCurrentUnchanged false, so the flag is true.
		openRadioPlayer(readyToPlay);

		INDRadioApplication.trackEvent(R.string.station_category,
				R.string.station_play_action,
				selected.getName());
	}
	
	@Override
	public void onStationSelected(List<Selectable> items, Selectable selected) {
		// Same flow as the Station overload, but for a list of selectable items. The selected item
		// is cast to Station, so it must be one.
		playlistManager.loadItems(items);
		playlistManager.playStation((Station)selected);

		boolean readyToPlay = audioPlayer.isNotActive() 
				|| !playlistManager.isCurrentUnchanged() 
				|| (!audioPlayer.isBuffering() && !audioPlayer.isPlaying());
		
		openRadioPlayer(readyToPlay);

		INDRadioApplication.trackEvent(R.string.station_category,
				R.string.station_play_action,
				((Station)selected).getName());
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView's default behaviour.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Empty text reaches the fragment as null, the same as no query.
		if (TextUtils.isEmpty(query)) {
			query = null;
		}
		// Only a station list is filtered; nothing happens if none has been shown yet.
		if (stationFragment != null) {
			stationFragment.filterStations(query);
		}
		return false;
	}

	private void openDrawerIfNeeded() {
		if (shouldOpenDrawer()) {
			// drawerLayout is non-null here, because shouldOpenDrawer checks it.
			drawerLayout.openDrawer(leftFrame);
		}
	}
	
	/******************** Ads management ***********************/
	private void initAds() {
        // The interstitial depends on the refresh policy, while the banner is requested on every
        // create.
        if (RefreshPolicy.shouldShowAd()) {
        	loadInterstitialAd();
        }
        loadBannerAd();
    }
    
    private void loadInterstitialAd() {
    	interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
    	interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");    	
    	interstitialAd.setAdListener(new AdListenerAdapter(this));
    	
    	// The emulator is registered as a test device for this request.
    	AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("YOUR_INTERSTITIAL_AD_UNIT_ID")
			.build();
    	
    	interstitialAd.loadAd(adRequest);
    }
    
    private void showInterstitialAd() {
    	if (interstitialAd != null && interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    }
    }
    
    
    private void loadBannerAd() {
    	com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
    	adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
    	adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_INTERSTITIAL_AD_UNIT_ID")
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		
		// The banner request is sent even without a container; the view is attached only when the
		// layout provides one.
		if (adBannerContainer != null) {
			adBannerContainer.addView(adView);
		}
    }

	
	/******************** Window management *******************/
	private void setupDrawer() {
		// The title is captured before any selection changes it.
		defaultTitle = this.getTitle();
		currentTitle = defaultTitle;
		leftFrame = (FrameLayout) findViewById(R.id.left_frame);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle and the home-as-up button exist only when the layout has a drawer; otherwise
		// drawerToggle stays null.
		if (drawerLayout != null) {
			drawerToggle = new DrawerToggleListener(this, this,
					drawerLayout, R.drawable.ic_drawer,
					R.string.menu_open, R.string.menu_close);
			// The toggle also acts as the drawer listener, so opening and closing the drawer
			// update its indicator.
			drawerLayout.setDrawerListener(drawerToggle);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
	}
	
	private void showStationList(ListItem item) {
		// Items that are not genres are ignored.
		if (item instanceof Genre) {
			Genre genre = (Genre) item;
			if (null!= INDRadioMainActivity.instanceRef.get() && !INDRadioMainActivity.instanceRef.get().isFinishing()) {
				android.support.v4.app.FragmentManager fragmentManager = INDRadioMainActivity.instanceRef.get().getSupportFragmentManager();
				stationFragment = (StationListFragment) fragmentManager
						.findFragmentByTag(getString(R.string.station_list_fragment));
				
				if (stationFragment != null) {
					// The existing fragment's query is the genre name it was built for.
					currentFragmentTag = stationFragment.getQuery();
				}
	
				// A new fragment replaces the content only when none exists or it shows another
				// genre. Example: if the Jazz list is shown and Jazz is picked again, it is kept;
				// picking Rock sets the playlist genre and replaces the list.
				if (stationFragment == null || currentFragmentTag == null
						|| !currentFragmentTag.equals(genre.getName())) {
					playlistManager.setGenre(genre);
					stationFragment = new StationListFragment();
					stationFragment.setQuery(genre.getName());
					
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content_frame, stationFragment,
							getString(R.string.station_list_fragment));
	
					// Allowing state loss lets the replace go ahead even after the state was
					// saved, though the transaction may then be lost if the activity is restored
					// from that state.
					transaction.commitAllowingStateLoss();
					currentFragmentTag = genre.getName();
				}
			}
		 }
	}
	
	private void showFavorites() {
		if (null!= INDRadioMainActivity.instanceRef.get() && !INDRadioMainActivity.instanceRef.get().isFinishing()) {
			android.support.v4.app.FragmentManager fragmentManager = INDRadioMainActivity.instanceRef.get().getSupportFragmentManager();
			
			// Looked up by tag only when no reference is held, such as after recreation; a
			// fragment found this way marks favorites as current.
			if (favoriteFragment == null) {
				favoriteFragment = (FavoriteListFragment) fragmentManager
					.findFragmentByTag(getString(R.string.favorite_list_fragment));
			
				if (favoriteFragment != null) {
					currentFragmentTag = getString(R.string.favorite_list_fragment);
				}
			}
			
			// Replaced unless the favorites fragment exists and currentFragmentTag already names
			// it, so switching from a station list always builds a new favorites fragment.
			if (favoriteFragment == null || currentFragmentTag == null 
					|| (currentFragmentTag != null 
					&& !currentFragmentTag.equals(getString(R.string.favorite_list_fragment)))) {
				favoriteFragment = new FavoriteListFragment();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.content_frame, favoriteFragment,
					getString(R.string.favorite_list_fragment));
				transaction.commit();
				currentFragmentTag = getString(R.string.favorite_list_fragment);
			}
		}
	}

	private void openPreferences() {
		Intent intent = new Intent(INDRadioMainActivity.this, PreferenceActivity.class);
		INDRadioMainActivity.this.startActivity(intent);
	}

	private void showNetworkError() {
		if (null!= INDRadioMainActivity.instanceRef.get() && !INDRadioMainActivity.instanceRef.get().isFinishing()) {
			// Built on the live instance from the weak reference; the OK button's listener
			// receives the dialog so it can dismiss it.
			AlertDialog alertDialog  = new AlertDialog.Builder(INDRadioMainActivity.instanceRef.get()).create();
		
			alertDialog.setTitle(R.string.network_not_avlb_title);
			alertDialog.setMessage(getResources().getText(R.string.network_not_avlb_stn_list_loading));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogDismissListener(INDRadioMainActivity.this,alertDialog));
			alertDialog.show();
		}
	}

	/******************** Genre management ***********************/
	private void loadGenresIfNeeded() {
		// The loadingInProgress guard stops repeated resumes during a load from stacking more
		// loaders.
		if (RefreshPolicy.shouldRefreshStations() && !loadingInProgress) {
			fetchGenres();
		}
	}

	private void fetchGenres() {
		// A new loader is made for each request, and it reports to this activity as its
		// LoadListener.
		new GenreLoader(this).loadGenres();
	}

	private void loadStationsForGenres(Set<Genre> genres) {
		new GenreLoader(this).loadStations(genres);
	}

	private void refreshStations() {		
		// The selected genres are read from the repository on each call, so genre edits count.
		genres = StationRepository.getSelectedGenres();
		// A copy is made because the loader takes a Set while the repository returns a List.
		loadStationsForGenres(new HashSet<Genre>(genres));
	}
	
	private void refreshNavigation() {
		if (navigationFragment != null) {
			navigationFragment.reloadDrawer();
		}
	}
	
	/******************** Refresh icon button management *******************/
	private void showRefreshProgress() {
		if (refreshMenuItem != null) {
			// The icon is swapped for the progress layout until hideRefreshProgress clears it.
			MenuItemCompat.setActionView(refreshMenuItem, R.layout.action_progress_view);
		}
	}

	private void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			MenuItemCompat.setActionView(refreshMenuItem, null);
		}
	}
	
	/******************** Messaging management *******************/
	private void showLoadingDialog(int titleId, int messageId) {
		// Genre-triggered loads block with a dialog, reusing one that is already open. Other loads
		// show the spinner and a short toast.
		if (genreLoadActive) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(INDRadioMainActivity.this);
			}
			progressDialog.setTitle(titleId);
			progressDialog.setMessage(getResources().getString(messageId));
			progressDialog.show();
		} else {
			showRefreshProgress();
			Toast.makeText(getApplicationContext(), getResources().getString(messageId), Toast.LENGTH_SHORT).show();
		}
		// Set on every load start, whichever style is used.
		loadingInProgress = true;
	}
	
	private void updateLoadingMessage(int messageId) {
		// With no dialog, intermediate messages are dropped, so background loads show only their
		// start and result toasts.
		if (progressDialog != null) {
			progressDialog.setMessage(getResources().getString(messageId));
		}
	}
	
	private void showLoadingResult(int messageId) {
		// The final message is set on the dialog just before it is dismissed. With no dialog, it
		// goes into a toast and the spinner is removed.
		updateLoadingMessage(messageId);
		if ( progressDialog != null) {
			dismissProgressDialog();
		} else {
			hideRefreshProgress();
			Toast.makeText(getApplicationContext(), getResources().getString(messageId), Toast.LENGTH_SHORT).show();
		}
		// Both flags are cleared, so the next load picks its own style and loadGenresIfNeeded may
		// run again.
		genreLoadActive = false;
		loadingInProgress = false;
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/******************** Menu preferences management ***********************/
	private void saveDrawerState() {				
        // commit writes synchronously before onPause returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putBoolean("menu_open_state", isDrawerOpen())
			.commit();
	}

	private void restoreDrawerState() {
		if (PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("menu_open_state", false)) {
			if (drawerLayout != null) {
				drawerLayout.openDrawer(leftFrame);
			}
		}
	}
	
	/**
	 * Public, so that other code can record that the user has learnt the menu.
	 */
	public void setNavigationMenuLearnt(boolean learnt) {		
        PreferenceManager.getDefaultSharedPreferences(INDRadioMainActivity.this).edit().putBoolean("navigation_menu_usage_learnt", learnt).commit();
	}
	
	public boolean isNavigationMenuLearnt() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("navigation_menu_usage_learnt", false);
	}
	
	/**
	 * Equivalent to: a drawer exists and either the menu is not learnt or the open state was
	 * saved. Example: learnt true and saved open false gives false, so the drawer stays closed.
	 */
	private boolean shouldOpenDrawer() {
		return drawerLayout != null && (
			!isNavigationMenuLearnt() || (
		    	isNavigationMenuLearnt() && isDrawerOpenSaved()
		    )
		);
	}
	
	private boolean isDrawerOpenSaved() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("menu_open_state", false);
	}
	
	private boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(leftFrame);
	}

	/**
	 * Example: with the drawer closed and a genre selected, the genre's display name is shown.
	 * With the drawer open, nothing selected, or no drawer layout, the default title is shown.
	 */
	final CharSequence computeTitle() {
		if (drawerLayout != null) {
			if (!this.drawerLayout.isDrawerOpen(this.leftFrame)) {
				return currentItem != null ? currentItem.getDisplayName() : defaultTitle;
			} else {
				return defaultTitle;
			}
		}
		return defaultTitle;
	}
	
	private void openRadioPlayer(boolean readyToPlay) {
		Intent intent = new Intent(INDRadioMainActivity.this, RadioPlayerActivity.class);
		// The flag travels as the start_playback_flag extra.
		intent.putExtra("start_playback_flag", readyToPlay);	
		startActivity(intent);
	}

	/******************** Audio Player SmallPlayer management ***********************/
	final void updateSmallPlayer() {
		// The small player is shown only while buffering or playing. Otherwise it is hidden and
		// volume updates stop.
		if (audioPlayer.isBuffering() 
			|| audioPlayer.isPlaying()) {
			
			showSmallPlayer();
		} else {
			hideSmallPlayer();
			clearVolumeController();
		}
	}
	
	private void showSmallPlayer() {
		if (null!= INDRadioMainActivity.instanceRef.get() && !INDRadioMainActivity.instanceRef.get().isFinishing()) {
			// The frame is made visible first; the fragment is created once and found by its tag
			// afterwards.
			smallPlayerFrame.setVisibility(FrameLayout.VISIBLE);		
			
	        android.support.v4.app.FragmentManager fragmentManager = INDRadioMainActivity.instanceRef.get().getSupportFragmentManager();
	        SmallPlayerFragment smallPlayerfragment = (SmallPlayerFragment) fragmentManager.findFragmentByTag(
	      	    getResources().getString(R.string.small_player_fragment));
	        
	        // An existing fragment only refreshes its now-playing info, while a missing one is
	        // added to the frame.
	        if (smallPlayerfragment == null) {
	        	smallPlayerfragment = new SmallPlayerFragment();
	
	        	final FragmentTransaction transaction = fragmentManager.beginTransaction();
	            transaction.replace( R.id.small_player_frame, smallPlayerfragment,
	      	    		getResources().getString(R.string.small_player_fragment) );
	            transaction.commit();
	        } else {
	        	smallPlayerfragment.updateNowPlaying();
	        }
	        // In both cases the fragment becomes the receiver of volume levels.
	        setVolumeController(smallPlayerfragment);
		}
	}
	
	final void hideSmallPlayer() {
		smallPlayerFrame.setVisibility(FrameLayout.GONE);
	}
	
	final boolean isSmallPlayerVisible() {
		// The null check lets this be called before the frame is found.
		return (smallPlayerFrame != null 
				&& smallPlayerFrame.getVisibility() == FrameLayout.VISIBLE);
	}
	
	/******************** Genre selection management ***********************/
	private void showGenreSelection() {
		if (null != INDRadioMainActivity.instanceRef.get() && !INDRadioMainActivity.instanceRef.get().isFinishing()) {
			// Shown through the live instance's fragment manager under a fixed tag.
			GenreSelectionDialog.newInstance(INDRadioMainActivity.instanceRef.get()).show(INDRadioMainActivity.instanceRef.get().getSupportFragmentManager(),
					"GenreList Selection");
		}
	}
	
	private void setVolumeController(VolumeListener controller) {
		volumeController = controller;
	}

	private void clearVolumeController() {
		volumeController = null;
	}
	
	/********************* Service Life cycle management - Begin *******************/
	private void startPlayerService() {
		startService(new Intent(this, JPAudioPlayerService.class));
		bindPlayerService();
	}
		
	private void stopPlayerIfNeeded() {
		// If playback has stopped, the service is stopped and unbound. Otherwise it is only
		// unbound, so audio continues after the screen goes.
		if (audioPlayer.isStopped()) {
	    	stopPlayerService();
	    } else {
	    	unbindPlayerService();
	    }
	}
	
	private void stopPlayerService() {
		stopService(new Intent(this, JPAudioPlayerService.class));
		unbindPlayerService();
	}
	
	private void bindPlayerService() {
		bindService(new Intent(this, JPAudioPlayerService.class), playerConnection, Context.BIND_AUTO_CREATE);
		// The flag is set as soon as the bind is requested, before the connection callback
		// arrives.
		serviceBound = true;
	}
	
	private void unbindPlayerService() {
		// The guard makes the unbind happen only once, since unbinding a connection that is not
		// bound throws IllegalArgumentException.
		if (serviceBound) {
			unbindService(playerConnection);
			// The controller's service reference is cleared together with the binding.
			audioPlayer.setService(null);
			serviceBound = false;
		}
	}
	/********************* Service Life cycle management - End *******************/

}
