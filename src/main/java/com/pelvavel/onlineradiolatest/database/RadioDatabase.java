/*
 * Wraps one shared SQLiteDatabase opened through DatabaseHelper and offers the rest of the app
 * reads and writes for genres, stations, genre-station links and favorites. getInstance lazily
 * builds a single instance from the application context. Callers must bracket work with
 * openReadable or openWritable and a matching close, because every query method uses the static
 * database field directly, and that field stays null until the first open. Opens and closes are
 * counted in openCount, so the connection closes only when the last user releases it. Callers
 * usually pass genre names, and most methods turn them into a row id with getGenreId before
 * reading or writing the map tables.
 */
package com.pelvavel.onlineradiolatest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.model.Selectable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RadioDatabase {

    private static final String TAG = RadioDatabase.class.getSimpleName();
    /**
     * Built on the first getInstance call that finds a non-null application context; until then
     * getInstance keeps returning null.
     */
    private static RadioDatabase instance = null;
    /**
     * Static and shared by every method: the first open call sets it, and the close that brings
     * openCount back to zero clears it.
     */
    private static SQLiteDatabase database = null;
    private DatabaseHelper helper = null;


    /**
     * Number of open calls not yet matched by close; for example, two opens and one close leave it
     * at 1 and the connection still open.
     */
    private static int openCount = 0;

    private RadioDatabase() {

    }

    private RadioDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Returns null while no instance exists and the application context is unavailable, so callers
     * have to handle a null result.
     */
    public static RadioDatabase getInstance() {
        //check if instance already there
        //else return new instance
        if (instance == null) {
            Context context = INDRadioApplication.getAppContext();
            if (context != null) {
                instance = new RadioDatabase(context);
            }
        }
        return instance;
    }

    //open sqlite database

    public void openReadable() {
        // Locking on helper makes the null check, the open and the count change one step with
        // respect to close.
        synchronized (helper) {
            if (helper != null) {
                // Only the first opener creates the connection; later opens, readable or writable,
                // reuse whichever mode was opened first and only raise the count.
                if (database == null) {
                    database = helper.getReadableDatabase();
                }
            }
            // Counted even when the connection already existed, so every open needs exactly one
            // close.
            openCount++;
        }

    }

    public void openWritable() {
        synchronized (helper) {
            if (helper != null) {
                if (database == null) {
                    database = helper.getWritableDatabase();
                }
            }
            openCount++;
        }
    }

    //close database connection once no user is left

    public void close() {
        synchronized (helper) {
            openCount--;
            // Closes only when this was the last outstanding open: with a count of 2, one close
            // leaves 1 and keeps the connection. The next close reaches 0, closes it and nulls the
            // field, so a later open reconnects.
            if (database != null && database.isOpen() && openCount == 0) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * Returns the _id of the genre with exactly this name, or -1 when no row matches; genre_name
     * is UNIQUE, so at most one row can match.
     */
    public long getGenreId(String genreName) {
        long id = -1;
        //select query : which column out of all the column
        //condition , inputs
        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE, new String[]{DatabaseHelper.COLUMN_ID},
                DatabaseHelper.COLUMN_GENRE_NAME + " = ? ",
                new String[]{genreName}, null, null, null);
        if (cursor != null) {
            //move cursor to first row
            if (cursor.moveToFirst()) {
                // Index 0 is _id because it is the only projected column.
                id = cursor.getLong(0);
            }
            cursor.close();

        }
        return id;
    }

    public int getGenreCount() {
        // Counts genre rows by fetching every column and reading the cursor's row count; an empty
        // table gives 0.
        int count = 0;
        //null as an argument is to get
        //all the columns in the query
        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE, null,
                null, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    /**
     * Builds one Genre per row, sorted by name. For each row, countStationsForGenre issues two
     * more queries, so the number of queries grows with the number of genres.
     */
    public List<Genre> getAllGenres() {
        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE, null, null, null,
                null, null, DatabaseHelper.COLUMN_GENRE_NAME);
        List<Genre> genres = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
                String genreName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_GENRE_NAME));
                int selected = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_IS_SELECTED));
                long lastUpdateTime = cursor.getLong(cursor.getColumnIndex(DatabaseHelper
                        .COLUMN_LAST_UPDATE_TIME));
                int stationCount = countStationsForGenre(genreName);
                Genre genre = new Genre(id, genreName, stationCount, selected, lastUpdateTime);
                genres.add(genre);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return genres;
    }

    /**
     * Same mapping as getAllGenres, limited to rows whose is_selected equals 1 (bound as the
     * string "1") and sorted by name.
     */
    public List<Genre> getSelectedGenres() {
        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE, null,
                DatabaseHelper.COLUMN_IS_SELECTED + " = ? ",
                new String[]{String.valueOf(1)}, null, null,
                DatabaseHelper.COLUMN_GENRE_NAME);
        List<Genre> genres = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
                String genreName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_GENRE_NAME));
                int selected = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_IS_SELECTED));
                long lastUpdateTime = cursor.getLong(cursor.getColumnIndex(DatabaseHelper
                        .COLUMN_LAST_UPDATE_TIME));
                int stationCount = countStationsForGenre(genreName);
                Genre genre = new Genre(id, genreName, stationCount, selected, lastUpdateTime);
                genres.add(genre);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return genres;
    }

    public int getStationCount() {
        Cursor cursor = database.query(DatabaseHelper.TABLE_STATION, new String[]{DatabaseHelper.COLUMN_ID},
                null, null, null, null, null);
        int stationCount = 0;
        // moveToFirst fails on an empty table, which leaves the count at 0.
        if (cursor != null && cursor.moveToFirst()) {
            stationCount = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return stationCount;
    }
    //count number of station in each genre
    public int countStationsForGenre(String genreName) {
        // Counts link rows for the genre's id. An unknown name resolves to -1, matches no links
        // and gives 0.
        long id = getGenreId(genreName);
        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE_STATION_MAP, new String[]{DatabaseHelper.COLUMN_ID},
                DatabaseHelper.COLUMN_GENRE_ID + " = ? ",
                new String[]{String.valueOf(id)}, null, null, null);
        int stationCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            stationCount = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return stationCount;
    }

    // Getting stations as per the genre
    public List<Station> getStationsByGenre(String genreName) {
        // Stays null when the genre is unknown or has no linked stations, so callers get null
        // rather than an empty list.
        List<Station> stations = null;

        // Nested subqueries resolve the genre name to its id, then to its linked station ids, in
        // one statement. Results sort by station name, and stations with the same name sort by bit
        // rate, highest first.
        String query = "SELECT * from " + DatabaseHelper.TABLE_STATION + " where "
                + DatabaseHelper.COLUMN_ID + " in (" + "select "
                + DatabaseHelper.COLUMN_STATION_ID + " from " + DatabaseHelper.TABLE_GENRE_STATION_MAP
                + " where " + DatabaseHelper.COLUMN_GENRE_ID + " = (" + "select "
                + DatabaseHelper.COLUMN_ID + " from " + DatabaseHelper.TABLE_GENRE + " where "
                + DatabaseHelper.COLUMN_GENRE_NAME + " = ?)"
                + ") ORDER BY " + DatabaseHelper.COLUMN_STATION_NAME + "," + DatabaseHelper.COLUMN_BIT_RATE + " DESC";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(genreName)});

        if (cursor != null && cursor.moveToFirst()) {
            stations = new ArrayList<>();
            while (!cursor.isAfterLast()) {

                long id = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
                String stationName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_STATION_NAME));
                String url = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_URL));
                String mediaType = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_MEDIA_TYPE));
                String source = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_SOURCE));
                int bitRate = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_BIT_RATE));
                int favorite = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_FAVORITE));

                Station station = new Station(id, stationName, url, mediaType, source, bitRate, favorite);
                stations.add(station);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return stations;
    }

    /**
     * Returns one flat list mixing Genre and Station items: each favorite genre is followed
     * directly by its favorite stations, for example [Jazz, station A, station B, Rock, station
     * C]. There is no ORDER BY, so genres come in whatever order SQLite returns them.
     */
    public List<Selectable> getFavoriteGenres() {
        List<Selectable> items = new ArrayList<>();
        // Keeps only genres whose id appears at least once in the favorites map.
        String genreQuery = "SELECT " + DatabaseHelper.TABLE_GENRE + ".* FROM " + DatabaseHelper.TABLE_GENRE
                + " where " + DatabaseHelper.TABLE_GENRE + "." + DatabaseHelper.COLUMN_ID + " in " +
                "(SELECT " + DatabaseHelper.COLUMN_GENRE_ID + " from " + DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP
                + " ) ";
        Cursor cursor = database.rawQuery(genreQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                long id = cursor.getLong(cursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
                String genreName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_GENRE_NAME));

                Genre genre = new Genre(genreName);
                items.add(genre);
                // Joins station with the favorites map to get the stations marked favorite under
                // the current genre id.
                String stationQuery = "SELECT " + DatabaseHelper.TABLE_STATION + ".* from " + DatabaseHelper.TABLE_STATION
                        + ", " + DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP + " where "
                        + DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP + "." + DatabaseHelper.COLUMN_GENRE_ID + " = ? and "
                        + DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP + "." + DatabaseHelper.COLUMN_STATION_ID + " = "
                        + DatabaseHelper.TABLE_STATION + "." + DatabaseHelper.COLUMN_ID + " ";

                Cursor stationCursor = database.rawQuery(stationQuery, new String[]{String.valueOf(id)});
                if (stationCursor != null && stationCursor.moveToFirst()) {
                    while (!stationCursor.isAfterLast()) {
                        long stationId = stationCursor.getLong(stationCursor.getColumnIndex(DatabaseHelper.COLUMN_ID));
                        int bitRate = stationCursor.getInt(stationCursor.getColumnIndex(DatabaseHelper.COLUMN_BIT_RATE));
                        String stationName = stationCursor.getString(stationCursor.getColumnIndex(DatabaseHelper.COLUMN_STATION_NAME));

                        String stationUrl = stationCursor.getString(stationCursor.getColumnIndex(DatabaseHelper.COLUMN_URL));
                        String mediaType = stationCursor.getString(stationCursor.getColumnIndex(DatabaseHelper.COLUMN_MEDIA_TYPE));
                        // Source is set to an empty string and favorite to 0 instead of being read
                        // from the row.
                        Station station = new Station(stationId, stationName, stationUrl, mediaType, "", bitRate, 0);
                        items.add(station);
                        stationCursor.moveToNext();
                    }

                }
                stationCursor.close();
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }
    // get the genres in which a station is marked as favorite

    public List<Genre> getGenresForStation(Station station) {
        // Returns the genres whose favorites-map rows point at this station's id; each Genre
        // carries only its name.
        List<Genre> genres = new ArrayList<>();
        String query = "SELECT " + DatabaseHelper.TABLE_GENRE + ".* FROM " + DatabaseHelper.TABLE_GENRE + " WHERE "
                + DatabaseHelper.TABLE_GENRE + "." + DatabaseHelper.COLUMN_ID + " in " +
                "( SELECT " + DatabaseHelper.COLUMN_GENRE_ID + " FROM " + DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP + " WHERE "
                + DatabaseHelper.COLUMN_STATION_ID + " = ? " + ")";
        // Matches on station.getId(), so the station must carry its stored row id.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(station.getId())});
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String genreName = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_GENRE_NAME));
                Genre genre = new Genre(genreName);
                genres.add(genre);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return genres;

    }

    /**
     * Checks isFavorite first because the favorites table has no unique constraint, so repeated
     * calls would otherwise add duplicate rows; an insert failure is swallowed.
     */
    public void addFavorite(String genreName, Station station) {

        if (!isFavorite(genreName, station)) {
            long id = getGenreId(genreName);
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.COLUMN_GENRE_ID, id);
            values.put(DatabaseHelper.COLUMN_STATION_ID, station.getId());
            try {
                database.insertOrThrow(DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP, null, values);
            } catch (SQLException ex) {

            }
        }

    }

    /**
     * True when at least one favorites row has both this genre's id and this station's id.
     */
    public boolean isFavorite(String genreName, Station station) {
        boolean isFavorite = false;
        long genreId = getGenreId(genreName);

        Cursor cursor = database.query(DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP, new String[]{DatabaseHelper.COLUMN_ID},
                DatabaseHelper.COLUMN_GENRE_ID + " = ?  AND " + DatabaseHelper.COLUMN_STATION_ID + " = ? ",
                new String[]{String.valueOf(genreId), String.valueOf(station.getId())}, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            isFavorite = cursor.getCount() > 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isFavorite;
    }

    /**
     * Deletes every favorites row for this genre-station pair, which also covers any duplicates.
     */
    public void removeFavorite(String genreName, Station station) {
        if (isFavorite(genreName, station)) {
            long id = getGenreId(genreName);
            database.delete(DatabaseHelper.TABLE_GENRE_STATION_FAV_MAP,
                    DatabaseHelper.COLUMN_GENRE_ID + " = ?  AND " + DatabaseHelper.COLUMN_STATION_ID + " = ?",
                    new String[]{String.valueOf(id), String.valueOf(station.getId())});

        }
    }

    /**
     * One ContentValues is reused and cleared on each pass. Because genre_name is UNIQUE, a name
     * already stored makes insertOrThrow throw; that is ignored, so the stored row stays unchanged
     * and the remaining genres are still inserted.
     */
    public void insertGenres(List<Genre> genres) {
        ContentValues values = new ContentValues();
        for (Genre genre : genres) {
            values.clear();
            values.put(DatabaseHelper.COLUMN_GENRE_NAME, genre.getName());
            values.put(DatabaseHelper.COLUMN_IS_SELECTED, genre.getSelected());
            values.put(DatabaseHelper.COLUMN_LAST_UPDATE_TIME, genre.getTimeInMillis());
            try {
                database.insertOrThrow(DatabaseHelper.TABLE_GENRE, null, values);
            } catch (SQLException ex) {
            }

        }

    }

    //update genre status in db
    public void updateGenre(Genre genre) {
        // Matches by id and rewrites the name, selection flag and update time; an id with no row
        // changes nothing.
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_GENRE_NAME, genre.getName());
        values.put(DatabaseHelper.COLUMN_IS_SELECTED, genre.getSelected());
        values.put(DatabaseHelper.COLUMN_LAST_UPDATE_TIME, genre.getTimeInMillis());
        database.update(DatabaseHelper.TABLE_GENRE, values, " " + DatabaseHelper.COLUMN_ID + " = ? ",
                new String[]{String.valueOf(genre.getId())});
    }

    /**
     * Sets is_selected to 1 by name and leaves the update time as it is; an unknown name updates
     * no row.
     */
    public void selectGenre(String genreName) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_IS_SELECTED, 1);
        database.update(DatabaseHelper.TABLE_GENRE, values, DatabaseHelper.COLUMN_GENRE_NAME + " "
                + " = ? ", new String[]{genreName});
    }

    /**
     * Runs the same id-keyed update as updateGenre for each element, outside any transaction, so
     * each update is committed on its own.
     */
    public void updateGenres(Set<Genre> genres) {
        ContentValues values = new ContentValues();
        for (Genre genre : genres) {
            values.clear();
            values.put(DatabaseHelper.COLUMN_GENRE_NAME, genre.getName());
            values.put(DatabaseHelper.COLUMN_IS_SELECTED, genre.getSelected());
            values.put(DatabaseHelper.COLUMN_LAST_UPDATE_TIME, genre.getTimeInMillis());
            database.update(DatabaseHelper.TABLE_GENRE, values, " " + DatabaseHelper.COLUMN_ID + " = ? ",
                    new String[]{String.valueOf(genre.getId())});
        }
    }

    /**
     * Existing station and map rows for the genre are left in place.
     */
    public void insertStations(String genre, Set<Station> stations) {
        // Looked up before anything is written; the genre must already exist, because an unknown
        // name yields -1 and that value is then written as genre_id in the links.
        long genreId = getGenreId(genre);
        long stationId = -1;

        // The selection flag, the station rows and the links commit together. If the loop throws
        // before setTransactionSuccessful, endTransaction in the finally block rolls all of them
        // back.
        database.beginTransaction();
        selectGenre(genre);
        try {

            for (Station station : stations) {

                ContentValues values = new ContentValues();
                values.put(DatabaseHelper.COLUMN_STATION_NAME, station.getName());
                values.put(DatabaseHelper.COLUMN_URL, station.getUrl());
                values.put(DatabaseHelper.COLUMN_MEDIA_TYPE, station.getMediaType());
                values.put(DatabaseHelper.COLUMN_SOURCE, station.getSource());
                values.put(DatabaseHelper.COLUMN_BIT_RATE, station.getBitrate());
                values.put(DatabaseHelper.COLUMN_FAVORITE, station.getFavorite());

                try {
                    // url is unique, so inserting an already stored URL throws here and the
                    // station row is not added; the stored row with that URL is linked instead.
                    stationId = database.insertOrThrow(DatabaseHelper.TABLE_STATION, null, values);
                } catch (SQLException ex) {
                    Cursor cursor = database.query(DatabaseHelper.TABLE_STATION, new String[]{DatabaseHelper.COLUMN_ID},
                            DatabaseHelper.COLUMN_URL + " = ? ", new String[]{station.getUrl()}, null, null, null);
                    // Falls back to -1 when no row has that URL, as when the insert failed for
                    // another reason, such as a null name in a NOT NULL column.
                    stationId = cursor.moveToFirst() ? cursor.getLong(0) : -1;
                    cursor.close();
                }

                // A fresh ContentValues keeps the station columns out of the map insert.
                values = new ContentValues();
                values.put(DatabaseHelper.COLUMN_GENRE_ID, genreId);
                values.put(DatabaseHelper.COLUMN_STATION_ID, stationId);

                try {
                    // A repeated (genre_id, station_id) pair breaks the UNIQUE constraint and
                    // throws; that is ignored, so calling this again for the same genre adds no
                    // duplicate links.
                    database.insertOrThrow(DatabaseHelper.TABLE_GENRE_STATION_MAP, null, values);
                } catch (SQLException ex) {
                }

            }

            // Without this mark, endTransaction rolls back every insert made above.
            database.setTransactionSuccessful();

        } finally {
            database.endTransaction();
        }
    }

    /**
     * For each station matched by its id, rewrites every column except _id, reusing one
     * ContentValues that is cleared on each pass; ids with no row change nothing.
     */
    public void updateStations(Set<Station> stations) {
        ContentValues values = new ContentValues();
        for (Station station : stations) {
            values.clear();

            values.put(DatabaseHelper.COLUMN_STATION_NAME, station.getName());
            values.put(DatabaseHelper.COLUMN_BIT_RATE, station.getBitrate());
            values.put(DatabaseHelper.COLUMN_FAVORITE, station.getFavorite());
            values.put(DatabaseHelper.COLUMN_MEDIA_TYPE, station.getMediaType());
            values.put(DatabaseHelper.COLUMN_SOURCE, station.getSource());
            values.put(DatabaseHelper.COLUMN_URL, station.getUrl());

            database.update(DatabaseHelper.TABLE_STATION, values, DatabaseHelper.COLUMN_ID + " = ? ",
                    new String[]{String.valueOf(station.getId())});
        }
    }

    public void removeStationsFromGenre(String genre, Set<Station> stations) {
        // Removes only the links between this genre and each given station; station rows and
        // favorites entries stay, so a station can still appear under other genres.
        long genreId = getGenreId(genre);

        for (Station station : stations) {
            database.delete(DatabaseHelper.TABLE_GENRE_STATION_MAP, DatabaseHelper.COLUMN_STATION_ID + " = ? "
                    + " AND " + DatabaseHelper.COLUMN_GENRE_ID + " = ? ",
                    new String[]{String.valueOf(station.getId()), String.valueOf(genreId)});
        }

    }

}
