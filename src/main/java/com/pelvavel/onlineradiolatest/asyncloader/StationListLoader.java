/*
 * Loads the stations of one genre, fixed at construction, on a background thread through the
 * support AsyncTaskLoader. deliverResult routes into setStations, which stores the list, passes it
 * on while started, and then calls releaseStations, which nulls the stations field. onStartLoading
 * therefore redelivers a cached list only if one is still held; otherwise it forces a new query.
 */
package com.pelvavel.onlineradiolatest.asyncloader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Station;

import java.util.List;

public class StationListLoader extends AsyncTaskLoader<List<Station>> {
	private static final String TAG = StationListLoader.class.getSimpleName();
    List<Station> stations;
    private String genreName;

	public StationListLoader(Context context, String genreName) {
		super(context);
		this.genreName = genreName;
	}

    @Override
    public List<Station> loadInBackground() {
        return loadStations();
    }

    @Override
    public void deliverResult(List<Station> stations) {
        setStations(stations);
    }

	public List<Station> loadStations(){
		return StationRepository.getStationsByGenre(genreName);
	}

    /**
     * Because releaseStations clears the field after delivery, the cache is empty once this
     * returns, so the next start queries the database again.
     */
    public void setStations(List<Station> stations) {
        if (isReset()
                && stations != null)
            releaseStations(stations);
        this.stations = stations;

        if (isStarted()) {
            super.deliverResult(stations);
        }

        if (stations != null)
            releaseStations(stations);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        if (stations != null) {
            setStations(stations);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Ignores its argument and always clears the cached field, whichever list is passed.
     */
    protected void releaseStations(List<Station> stations) {
        this.stations = null;
    }

    @Override
    public void onCanceled(List<Station> stations) {
        super.onCanceled(stations);
        releaseStations(stations);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (stations != null) {
            releaseStations(stations);
            stations = null;
        }
    }

}
