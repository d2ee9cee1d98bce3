/*
 * A single shared playlist of genre and station pairs that tracks the current and previous picks
 * and turns items into JPAudioStationTrack objects for the player. loadItems builds the list from
 * a flat tree, where each selectable entry is a genre heading for the stations that follow it;
 * setStations builds it from the one genre set earlier with setGenre. playStation chooses the
 * current item, and nextTrack and previousTrack step through the list from it with wrap-around.
 * Because item equality compares only stations, navigation finds the current station wherever it
 * sits in the list.
 */
package com.pelvavel.onlineradiolatest.b;

import android.util.Log;

import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.service.JPAudioStationTrack;

import java.util.ArrayList;
import java.util.List;

public class PlaylistManager {
    private static final String TAG = PlaylistManager.class.getSimpleName();
    private static PlaylistManager instance;

    private List<PlaylistItem> items;
    private PlaylistItem currentItem;
    private PlaylistItem previousItem;
    private Genre genre;

    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    private PlaylistManager() {
        items = new ArrayList<>();
    }

    /**
     * setGenre must be called first; with no genre the list is cleared and left empty. A null
     * station list leaves the list unchanged.
     */
    public void setStations(List<Station> stations) {
        if(items != null && stations != null) {
            items.clear();
            for (Station station : stations) {
                if (genre != null) {
                    PlaylistItem stationItem = new PlaylistItem(genre, station);
                    items.add(stationItem);
                }
            }
        }
    }

    public void loadItems(List<Selectable> dataTree) {
        // Clearing the genre makes playStation look genres up from StationRepository.
        setGenre(null);

        if(items != null && dataTree != null) {
            items.clear();
            Genre last = null;
            // For example, [GenreA, s1, s2, GenreB, s3] becomes (A,s1), (A,s2), (B,s3). Stations
            // before the first genre are dropped.
            for (Selectable stationItem : dataTree) {
                PlaylistItem item = null;
                Log.d(TAG, "stationItem " + stationItem);
                if(stationItem.isSelectable()) {
                    last = (Genre) stationItem;
                } else {
                    Station sModel = (Station) stationItem;
                    if(last != null) {
                        item = new PlaylistItem(last, sModel);
                        items.add(item);
                    }
                }
            }
        }
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }

    /**
     * True when the last playStation call picked the same station as the one before it.
     */
    public boolean isCurrentUnchanged() {
        if (previousItem != null && currentItem != null)
            return previousItem.equals(currentItem);

        return false;
    }

    public boolean isCurrent(Station station) {
        return station != null && currentItem != null && station.equals(currentItem.getStation());
    }

    public void playStation(Station station) {
        // The previous item is saved even when station is null, and a null station keeps the
        // current item.
        previousItem = currentItem;
        if (station != null) {
            if (genre != null) {
                currentItem = new PlaylistItem(genre, station);
            } else {
                List<Genre> lastGenres = StationRepository.getGenresForStation(station);

                PlaylistItem pItem = null;
                // Each pass replaces pItem, so the last listed genre wins. An empty list leaves
                // currentItem null.
                for (Genre genre : lastGenres) {
                    pItem = new PlaylistItem(genre, station);
                }
                currentItem = pItem;
            }
        }
    }

    public Station getCurrentStation() {
        return currentItem != null ? currentItem.getStation() : null;
    }

    /**
     * Wraps at the end. For example, with 3 items and the current one at index 2, the next is
     * index 0. If the current item is not in the list, the result is null and the current item
     * stays.
     */
    private PlaylistItem moveToNext() {
        PlaylistItem newItem = null;
        if (currentItem != null) {
            int index = items.indexOf(currentItem);
            int total = items.size();
            if(index != -1){
                if(index + 1 < total){
                    newItem = items.get(index + 1);
                } else {
                    newItem = items.get(0);
                }
            }
        }
        if(newItem != null){
            currentItem = newItem;
        }
        return newItem;
    }

    /**
     * Wraps at the start: from index 0 it moves to the last item.
     */
    private PlaylistItem moveToPrevious() {
        PlaylistItem newItem = null;
        if (currentItem != null) {
            int index = items.indexOf(currentItem);
            if(index != -1){
                if(index - 1 >= 0){
                    newItem = items.get(index - 1);
                } else {
                    newItem = items.get(items.size() - 1);
                }
            }
        }
        if(newItem != null){
            currentItem = newItem;
        }
        return newItem;
    }

    public JPAudioStationTrack getCurrentTrack() {
        return currentItem != null ? createTrack(currentItem.getGenre(), currentItem.getStation()) : null;
    }

    public JPAudioStationTrack nextTrack() {
        PlaylistItem item = moveToNext();
        return item != null ? createTrack(item.getGenre(),item.getStation()): null;
    }

    public JPAudioStationTrack previousTrack() {
        PlaylistItem item = moveToPrevious();
        return item != null ? createTrack(item.getGenre(), item.getStation()): null;
    }

    /**
     * Returns null when either part is missing, which nextTrack and previousTrack pass through to
     * the caller.
     */
    private JPAudioStationTrack createTrack(Genre genre, Station station){
        return genre != null && station != null ? new JPAudioStationTrack(genre.getName(), station.getName(), station.getUrl()): null;
    }
}
