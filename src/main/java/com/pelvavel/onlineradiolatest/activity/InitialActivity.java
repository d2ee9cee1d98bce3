package com.pelvavel.onlineradiolatest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.GenreLoader;
import com.pelvavel.onlineradiolatest.loader.LoadListener;
import com.pelvavel.onlineradiolatest.loader.LoadStatus;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;
import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.player.GenreSelectionDialog;
import com.pelvavel.onlineradiolatest.player.GenreSelectionListener;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Entry screen: checks connectivity, loads genres and stations when the repository has none, asks
 * for a genre choice, and then opens the main screen. Loader progress comes back through the
 * LoadListener callbacks below.
 */
public class InitialActivity extends FragmentActivity implements GenreSelectionListener, Marker, LoadListener {

	private static final String TAG = InitialActivity.class.getSimpleName();
	/**
	 * Static but weak, so it never keeps a destroyed activity reachable. The dialog helpers read
	 * it and show nothing when it is cleared or the activity is finishing.
	 */
	private static WeakReference<InitialActivity> activityRef = null;
	private ProgressBar progressBar;
	private TextView statusText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.a.a.d.a(this);
		activityRef = new WeakReference<InitialActivity>(this);
		setContentView(R.layout.activity_initial);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		statusText = (TextView) findViewById(R.id.status_text);
		INDRadioApplication.applyFont(statusText, FontFace.ROBOTO_CONTENSED_REGULAR);
		// Stays hidden until a loader reports LOADING_INIT.
		progressBar.setVisibility(View.GONE); 
	}

	@Override
	protected void onStart() {
		super.onStart();
		INDRadioApplication.trackScreen(TAG);
	}



	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}


	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs after every resume, not only the first. Coming back to this screen checks
		// connectivity and the repository counts again, and may start another load or open the
		// main screen again.
		routeToNextScreen();
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	/**
	 * checks for the network connectivity and performs the activity transition
	 */
	private void routeToNextScreen() {
		// The checks run in order. Without a connection only the error dialog shows. With no
		// genres a genre download starts. With genres but a station count of zero the selection
		// dialog opens. Otherwise the main screen opens.
		if(RefreshPolicy.isConnected()) {
			if(StationRepository.getGenreCount()==0) {
				loadGenres();
			}
			else {
				if(StationRepository.getStationCount()==0) {
					showGenreSelectionDialog();
				}
				else {
					openMainScreen();
				}
			}
		}
		else {
			showNetworkErrorDialog();
		}
	}
	
	/**
	 * shows the network error dialog
	 */
	private void showNetworkErrorDialog() {
		// Builds and shows the dialog only while the referenced instance exists and is not
		// finishing.
		if(activityRef.get()!=null && !activityRef.get().isFinishing()) {
			final AlertDialog dialog = new AlertDialog.Builder(activityRef.get()).create();
			// Not cancelable, so the only way out is the button, which dismisses the dialog and
			// finishes this activity.
			dialog.setCancelable(false);
			dialog.setTitle(R.string.network_not_avlb_title);
			dialog.setMessage(getResources().getText(R.string.network_not_avlb_description));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok_button),  new ExitDialogListener(this, dialog));
			dialog.show();
		}
	}
	
	/**
	 * shows the download failure dialog
	 */
	private void showDownloadFailureDialog() {
		if(activityRef.get()!=null && !activityRef.get().isFinishing()) {
			final AlertDialog dialog = new AlertDialog.Builder(activityRef.get()).create();
			dialog.setCancelable(false);
			dialog.setTitle(R.string.download_failure_title);
			dialog.setMessage(getResources().getText(R.string.download_failure_description));
			// This button also finishes the activity. A new attempt needs a fresh launch.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",  new ErrorDialogListener(this, dialog));
			dialog.show();
		}
	}

	/**
	 * opens the main screen
	 */
	private void openMainScreen() {
		final Intent intent = new Intent(this, INDRadioMainActivity.class);
		startActivity(intent);
		// Closed behind the main screen, so Back there leaves the app instead of reopening it.
		finish();
	}

	/**
	 * invoke the genre loader
	 */
	private void loadGenres() {
		// A new loader is made on each call. Its progress arrives in onGenreListStatus.
		final GenreLoader genreLoader = new GenreLoader(this);
		genreLoader.loadGenres();
	}

	/**
	 * track the selected genre names and load the stations of those genres
	 * @param selected the selected genres
	 */
	private void trackGenreSelection(Set<Genre> selected) {
		// One tracking event is sent per selected genre before the station load starts. Station
		// progress arrives in onStationListStatus.
		final GenreLoader genreLoader = new GenreLoader(this);
		for(Genre genre : selected) {
			INDRadioApplication.trackEvent(R.string.genre_list_category, R.string.genre_selection_action, genre.getName());
		}
		genreLoader.loadStations(selected);
	}


	/**
	 * shows the genre selection dialog
	 */
	private void showGenreSelectionDialog() {
		if(activityRef.get()!=null && !activityRef.get().isFinishing()) {
			final GenreSelectionDialog selectionDialog = GenreSelectionDialog.newInstance(activityRef.get());
			final FragmentTransaction transaction = activityRef.get().getSupportFragmentManager().beginTransaction();
			transaction.add(selectionDialog, getString(R.string.genre_selection_dialog_tag));
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * stores the user selected genres and loads their stations
	 */
	@Override
	public void onGenresSelected(Set<Genre> selected, Set<Genre> nonSelected) {
		// An empty selection stores nothing and starts no load.
		if(selected.size()>0) {
			StationRepository.replaceGenres(selected);
			trackGenreSelection(selected);
		}
	}


	/**
	 * shows the progress of the genre list loading
	 */
	@Override
	public void onGenreListStatus(LoadStatus loadStatus) {
		switch(loadStatus) {
		case LOADING_INIT:
			progressBar.setVisibility(View.VISIBLE); 
			statusText.setText(R.string.genre_list_loading_init);
			break;
		case DOWNLOAD_COMPLETE:
			statusText.setText(R.string.genre_list_download_complete);
			break;
		// A download failure opens a blocking dialog that ends the activity. A parsing failure
		// only changes the status text.
		case DOWNLOAD_FAILURE:
			statusText.setText(R.string.genre_list_download_failure);
			showDownloadFailureDialog();
			break;
		case PARSING_PROGRESS:
			statusText.setText(R.string.genre_list_parsing_progress);
			break;
		case PARSING_FAILURE:
			statusText.setText(R.string.genre_list_parsing_failure);
			break;
		case DB_UPDATE_PROGRESS:
			statusText.setText(R.string.genre_list_data_loading_progress);
			break;
		case LOADING_COMPLETED:
			statusText.setText(R.string.genre_list_loading_success);
			progressBar.setVisibility(View.INVISIBLE);
			// After the genre list is loaded, the selection dialog asks for genres. Its result
			// starts the station load.
			showGenreSelectionDialog();
			break;
		case LOADING_FAILED:
			statusText.setText(R.string.genre_list_loading_failure);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}


	/**
	 * shows the progress of the station list loading
	 */
	@Override
	public void onStationListStatus(LoadStatus loadStatus) {
		switch(loadStatus) {
		case LOADING_INIT:
			progressBar.setVisibility(View.VISIBLE); 
			statusText.setText(R.string.station_list_loading_init);
			break;
		case DOWNLOAD_COMPLETE:
			statusText.setText(R.string.station_list_download_complete);
			break;
		case DOWNLOAD_FAILURE:
			statusText.setText(R.string.station_list_download_failure);
			showDownloadFailureDialog();
			break;
		case PARSING_PROGRESS:
			statusText.setText(R.string.station_list_parsing_progress);
			break;
		case PARSING_FAILURE:
			statusText.setText(R.string.station_list_parsing_failure);
			break;
		case DB_UPDATE_PROGRESS:
			statusText.setText(R.string.station_list_data_loading_progress);
			break;
		case LOADING_COMPLETED:
			statusText.setText(R.string.station_list_loading_success);
			progressBar.setVisibility(View.INVISIBLE);
			// The sync time is recorded before the main screen opens.
			RefreshPolicy.markStationSyncNow();
			openMainScreen();
			break;
		case LOADING_FAILED:
			statusText.setText(R.string.station_list_loading_failure);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
