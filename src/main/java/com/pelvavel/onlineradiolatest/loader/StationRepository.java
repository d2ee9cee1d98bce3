/*
 * Static facade over the RadioDatabase singleton. Each method opens the database readable or
 * writable, makes one or more calls, closes it and returns the result. Multi-genre writes loop
 * over the map keys inside a single open.
 */
package com.pelvavel.onlineradiolatest.loader;

import com.pelvavel.onlineradiolatest.database.RadioDatabase;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Station;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationRepository {
	private static final String TAG = StationRepository.class.getSimpleName();
    /**
     * The instance is taken once, when the class initializes, and shared by every method.
     */
    private static RadioDatabase db = RadioDatabase.getInstance();
	
	
	public static int getStationCount(){
		db.openReadable();
		int count = db.getStationCount();
		db.close();
		return count;
	}	
	
	public static int getGenreCount(){
		db.openReadable();
		int count = db.getGenreCount();
		db.close();
		return count;
	}	
		
	
	public static List<Genre> getGenres() {
		db.openReadable();
		List<Genre> genres = db.getAllGenres();
		db.close();
		return genres;
	}
	
	public static List<Genre> getSelectedGenres() {
		db.openReadable();
		List<Genre> genres = db.getSelectedGenres();
		db.close();
		return genres;
	}
	
	public static List<Station> getStationsByGenre(String genreName) {
		db.openReadable();
		List<Station> stations = db.getStationsByGenre(genreName);
		db.close();
		return stations;
	}
	
	public static List<Selectable> getFavorites(){
		db.openReadable();
		List<Selectable> favorites = db.getFavoriteGenres();
		db.close();
		return favorites;
	}

	public static List<Genre> getGenresForStation(Station station) {
		db.openReadable();
		List<Genre> genres = db.getGenresForStation(station);
		db.close();
		return genres;
	}

	public static boolean isFavorite(String genreName, Station station) {
		db.openReadable();
		boolean isFavorite = db.isFavorite(genreName, station);
		db.close();
		return isFavorite;
	}

	/**
	 * Inserts each genre's station set under its name in one writable session; an empty map still
	 * opens and closes the database.
	 */
	public static void saveGenreStations(Map<String, Set<Station>> genreStations) {
		db.openWritable();
		for(String genreName : genreStations.keySet())
			db.insertStations(genreName, genreStations.get(genreName));
		db.close();
	}
	
	public static void addFavorite(String genreName, Station station) {
		db.openWritable();
		db.addFavorite(genreName, station);
		db.close();
	}
	
	public static void removeFavorite(String genreName, Station station) {
		db.openWritable();
		db.removeFavorite(genreName, station);
		db.close();
	}
	
	public static void saveGenres(List<Genre> genreList) {
		db.openWritable();
		db.insertGenres(genreList);
		db.close();
	}

	/**
	 * Changes the caller's Genre objects in place, setting each to 0 through setSelected before
	 * writing it, so the caller sees the change too.
	 */
	public static void resetAndSaveGenres(Set<Genre> genres) {
		db.openWritable();
		for(Genre genre : genres){
			genre.setSelected(0);
			db.updateGenre(genre);
		}
		db.close();
		
	}

	public static void replaceGenres(Set<Genre> genres) {
		db.openWritable();
		db.updateGenres(genres);
		db.close();
		
	}

	public static void replaceGenreStations(Map<String, Set<Station>> genreStations) {
		db.openWritable();
		for(String genreName : genreStations.keySet()){
			// selectGenre is called for each genre immediately before that genre's stations are
			// updated, so the two calls stay paired per key.
			db.selectGenre(genreName);
			db.updateStations(genreStations.get(genreName));
		}
		db.close();
		
	}

	/**
	 * For each genre key, removes the listed stations from that genre; the map holds the stations
	 * to drop, not the ones to keep.
	 */
	public static void removeStationsFromGenres(Map<String, Set<Station>> staleStations) {
		db.openWritable();
		for(String genreName : staleStations.keySet())
			db.removeStationsFromGenre(genreName, staleStations.get(genreName));
		db.close();
		
	}
}
