/*
 * Loads the favorites list from StationRepository on a background thread and caches the last
 * result for the loader's client. loadInBackground calls loadItems, and the result comes back
 * through deliverResult into setItems, which stores it in items and passes it on only while the
 * loader is started. onStartLoading reuses the cached list when there is one and otherwise forces
 * a load. onStopLoading cancels a running load, and onReset also drops the cache.
 */
package com.pelvavel.onlineradiolatest.asyncloader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Selectable;

import java.util.List;

public class FavoriteListLoader extends AsyncTaskLoader<List<Selectable>> {
	private static final String TAG = FavoriteListLoader.class.getSimpleName();
    /**
     * The last delivered list, or null before the first load and after a reset; onStartLoading
     * uses it to skip a new query.
     */
    List<Selectable> items;

	public FavoriteListLoader(Context context) {
		super(context);
	}

    @Override
    public List<Selectable> loadInBackground() {
        return loadItems();
    }

    @Override
    public void deliverResult(List<Selectable> items) {
        setItems(items);
    }

	public List<Selectable> loadItems(){
		return StationRepository.getFavorites();
	}

    /**
     * Reached from deliverResult with each background result and from onStartLoading with the
     * cached list. The list is stored in either case, but the base class hears of it only while
     * started, so a stopped loader just keeps it.
     */
    public void setItems(List<Selectable> items) {
        if (isReset()
                && items != null)
            releaseItems(items);
        this.items = items;

        if (isStarted()) {
            super.deliverResult(items);
        }

        if (items != null)
            releaseItems(items);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // A cached list is redelivered at once, with no background run; without one, forceLoad
        // queries the repository.
        if (items != null) {
            setItems(items);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    protected void releaseItems(List<Selectable> items) {

    }

    @Override
    public void onCanceled(List<Selectable> items) {
        super.onCanceled(items);
        releaseItems(items);
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load before the cache is cleared, so the next start loads again.
        onStopLoading();

        if (items != null) {
            releaseItems(items);
            items = null;
        }
    }

}
