/*
 * Builds the navigation drawer's row list off the main thread with the support AsyncTaskLoader.
 * loadInBackground calls loadItems, which reads the selected genres from StationRepository. The
 * framework then calls deliverResult, which goes through setItems to cache the list in items and
 * pass it on while the loader is started. onStartLoading hands back a cached list at once and
 * forces a new load only when none is cached or the content changed. onReset stops work and drops
 * the cache.
 */
package com.pelvavel.onlineradiolatest.asyncloader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.DividerItem;
import com.pelvavel.onlineradiolatest.model.FavoriteItem;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.ListItem;
import com.pelvavel.onlineradiolatest.model.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class GenreDrawerLoader extends AsyncTaskLoader<List<ListItem>> {
	private static final String TAG = GenreDrawerLoader.class.getSimpleName();
    List<ListItem> items;

	public GenreDrawerLoader(Context context) {
		super(context);
	}

    @Override
    public List<ListItem> loadInBackground() {
        return loadItems();
    }

    @Override
    public void deliverResult(List<ListItem> items) {
        setItems(items);
    }

	/**
	 * Row order is fixed: one title, every selected genre, a divider, the favorites entry, and a
	 * divider; with two selected genres the list holds six rows.
	 */
	public List<ListItem> loadItems(){
		List<Genre> genres = StationRepository.getSelectedGenres();
		List<ListItem> drawerItems = new ArrayList<ListItem>();
		drawerItems.add(new TitleItem(R.string.drawer_genre_title));
		drawerItems.addAll(genres);
		drawerItems.add(new DividerItem(R.string.drawer_divider_entry));
		drawerItems.add(new FavoriteItem(R.string.drawer_favorite_entry));
		drawerItems.add(new DividerItem(R.string.drawer_divider_entry));
		return drawerItems;
	}

    /**
     * A list that arrives after a reset is released at once; the replaced list is released only
     * after the new one has been delivered.
     */
    public void setItems(List<ListItem> items) {
        if (isReset()
                && items != null)
            releaseItems(items);

        List<ListItem> oldItems = this.items;
        this.items = items;

        if (isStarted())
            super.deliverResult(items);

        if (oldItems != null)
            releaseItems(oldItems);
    }

    @Override
    protected void onStartLoading() {
        if (items != null) {
            setItems(items);
        }

        if (takeContentChanged() || items == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Empty hook, so every release call in this class does nothing unless a subclass overrides it.
     */
    protected void releaseItems(List<ListItem> items) {

    }

    @Override
    public void onCanceled(List<ListItem> items) {
        super.onCanceled(items);
        releaseItems(this.items);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (items != null) {
            releaseItems(items);
            items = null;
        }
    }

}
