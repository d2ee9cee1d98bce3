/*
 * Pairs a station with the genre it was reached through, as one playlist entry.
 */
package com.pelvavel.onlineradiolatest.b;

import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;

class PlaylistItem {
    private Genre genre;
    private Station station;

    public PlaylistItem(Genre genre, Station station) {
        this.genre = genre;
        this.station = station;
    }

    /**
     * Only stations are compared, so the same station under another genre counts as equal and
     * indexOf finds it.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlaylistItem)) return false;

        PlaylistItem other = (PlaylistItem) o;

        return this.station.equals(other.station);
    }

    public Station getStation() {
        return station;
    }

    public Genre getGenre() {
        return genre;
    }
}
