/*
 * Turns genre and station JSON text into model objects. parseGenres reads a flat array of genre
 * names into a list of Genre. parseGenreStations reads an array of genre objects, each with its
 * own station array, into a map from genre name to a set of Station. Both return null rather than
 * a partial result when any part fails to parse.
 */
package com.pelvavel.onlineradiolatest.loader;

import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreJsonParser {

    private static final String TAG = GenreJsonParser.class.getSimpleName();
    
    /**
     * Expects an array of plain strings; for example ["Pop","Jazz"] gives two Genre objects in
     * that order. An empty array gives an empty list, not null.
     */
    public static List<Genre> parseGenres(String json){
        List<Genre> genres = new ArrayList<Genre>();
        try {
            JSONArray genrelist = new JSONArray(json);
            for (int i = 0; i < genrelist.length(); i++) {
                String genreName = genrelist.getString(i);
                Genre genre = new Genre(genreName);
                genres.add(genre);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return genres;
    }
    
    /**
     * Each element needs "genreName" and "stationList"; each station needs "stationName", "url",
     * "bitRate", "mediaType" and "source", all read as strings.
     */
    public static Map<String, Set<Station>> parseGenreStations(String json){
        Set<Station> stations;
        Map<String, Set<Station>> genreStations = new HashMap<String, Set<Station>>();
        try {
            JSONArray genrelist = new JSONArray(json);
            int size = genrelist.length();
            for (int i = 0; i < size; i++) {
                stations = new HashSet<Station>();
                String genreName = ((JSONObject) genrelist.get(i)).getString("genreName");
                JSONArray stationlist = ((JSONObject) genrelist.get(i)).getJSONArray("stationList");
                int stationCount = stationlist.length();
                for (int j = 0; j < stationCount; j++) {
                    String stationName = ((JSONObject) stationlist.get(j)).getString("stationName");
                    String url = ((JSONObject) stationlist.get(j)).getString("url");
                    String bitrate = ((JSONObject) stationlist.get(j)).getString("bitRate");
                    String mediatype = ((JSONObject) stationlist.get(j)).getString("mediaType");
                    String source = ((JSONObject) stationlist.get(j)).getString("source");
                    // The bit rate is parsed to an int, so "128" works but "128k" throws
                    // NumberFormatException and the whole method returns null. Every station gets
                    // -1L as its first constructor argument and 0 as its last.
                    stations.add(new Station(-1L, stationName, url, mediatype, source, Integer.parseInt(bitrate), 0));
                } 
                // A genre name seen twice replaces the earlier set. Within a set, duplicates
                // collapse as Station's equals and hashCode decide.
                genreStations.put(genreName, stations);
            } 
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        return genreStations;
    }
}
