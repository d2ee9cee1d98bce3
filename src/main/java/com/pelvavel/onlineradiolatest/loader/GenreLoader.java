/*
 * Starts background list loads: each call creates and runs a new ListLoadTask, passing this loader
 * and a list type. loadStations also passes the chosen genres. The listener from the constructor
 * is kept in callback.
 */
package com.pelvavel.onlineradiolatest.loader;

import com.pelvavel.onlineradiolatest.model.Genre;

import java.util.Set;

public class GenreLoader {
    private static final String TAG = GenreLoader.class.getSimpleName();
    LoadListener callback = null;
    
    public GenreLoader(LoadListener listener) {
        callback = listener;
    }

    public void loadGenres() {
        new ListLoadTask(this, ListType.GENRE_LIST).execute(); 
    }
    
    public void loadStations(Set<Genre> genreList) {
        new ListLoadTask(this, ListType.STATION_LIST, genreList).execute();
    }

}
