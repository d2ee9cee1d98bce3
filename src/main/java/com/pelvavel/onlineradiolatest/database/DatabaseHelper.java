/*
 * Defines the SQLite schema (genres, stations, a genre-to-station link table and a
 * genre-to-station favorites table) and creates it through SQLiteOpenHelper. The platform calls
 * onCreate the first time the database file is opened, and onUpgrade when the stored version is
 * lower than DATABASE_VERSION. The upgrade drops every table and recreates it, so no stored rows
 * survive a version change. The table and column constants are protected, which also gives package
 * access, so RadioDatabase builds all its queries from them.
 */
package com.pelvavel.onlineradiolatest.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Primary key of all four tables; in the two map tables it is only the row's own id, while
     * genre_id and station_id hold the linked keys.
     */
    protected static final String COLUMN_ID = "_id";

    // genre table
    protected static final String TABLE_GENRE = "genre";
    protected static final String COLUMN_GENRE_NAME = "genre_name";
    /**
     * Stored as a number; RadioDatabase treats 1 as selected, as used by getSelectedGenres and
     * selectGenre.
     */
    protected static final String COLUMN_IS_SELECTED = "is_selected";
    protected static final String COLUMN_LAST_UPDATE_TIME = "last_update_time";


    // station table
    protected static final String TABLE_STATION = "station";
    protected static final String COLUMN_STATION_NAME = "station_name";
    protected static final String COLUMN_URL = "url";
    protected static final String COLUMN_MEDIA_TYPE = "media_type";
    protected static final String COLUMN_SOURCE = "source";
    protected static final String COLUMN_BIT_RATE = "bit_rate";
    protected static final String COLUMN_FAVORITE = "favorite";

    // genre_station_map table
    protected static final String TABLE_GENRE_STATION_MAP = "genre_station_map";
    /**
     * In genre_station_map the pair (genre_id, station_id) is UNIQUE, so inserting the same link
     * twice throws; RadioDatabase.insertStations relies on that to skip repeat links.
     */
    protected static final String COLUMN_GENRE_ID = "genre_id";
    protected static final String COLUMN_STATION_ID = "station_id";

    // favorites table one station can be fav of one more genres
    protected static final String TABLE_GENRE_STATION_FAV_MAP = "genre_station_fav_map";
    private static final String DATABASE_NAME = "indradio.db";
    /**
     * Raising this value makes onUpgrade run on existing installs, which discards all stored
     * genres, stations and favorites.
     */
    private static final int DATABASE_VERSION = 3;

    //for genre table
    private static final String TABLE_CREATE_GENRE = "CREATE TABLE " + TABLE_GENRE + " ( " + COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GENRE_NAME + " TEXT NOT NULL UNIQUE , "
            + COLUMN_IS_SELECTED + " NUMBER , " + COLUMN_LAST_UPDATE_TIME + " NUMBER );";

    //for station table
    private static final String TABLE_CREATE_STATION = "CREATE TABLE " + TABLE_STATION + " ( " + COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_STATION_NAME + " TEXT NOT NULL ,"
            + COLUMN_MEDIA_TYPE + " TEXT NOT NULL , " + COLUMN_URL + " TEXT NOT NULL UNIQUE , "
            + COLUMN_FAVORITE + " NUMBER ," + COLUMN_BIT_RATE + " NUMBER , " + COLUMN_SOURCE + " TEXT ); ";

    //for genre station map table
    private static final String TABLE_CREATE_GENRE_STATION_MAP = "CREATE TABLE " + TABLE_GENRE_STATION_MAP + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GENRE_ID + " INTEGER , "
            + COLUMN_STATION_ID + " INTEGER ,  UNIQUE ( " + COLUMN_GENRE_ID + " , " + COLUMN_STATION_ID + " ) );";

    //for genre station favorite map table
    private static final String TABLE_CREATE_GENRE_STATION_FAV_MAP = "CREATE TABLE " + TABLE_GENRE_STATION_FAV_MAP + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GENRE_ID + " INTEGER , "
            + COLUMN_STATION_ID + " INTEGER ); ";

    DatabaseHelper(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Statements run in this order; if one throws, the later ones are skipped and the error is
        // only printed, so onCreate still returns normally.
        try {
            database.execSQL(TABLE_CREATE_GENRE);
            database.execSQL(TABLE_CREATE_STATION);
            database.execSQL(TABLE_CREATE_GENRE_STATION_MAP);
            database.execSQL(TABLE_CREATE_GENRE_STATION_FAV_MAP);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drop then recreate, so after any upgrade the schema matches onCreate exactly; no data is
        // migrated.
        dropTables(database);
        onCreate(database);
    }

    /**
     * IF EXISTS lets this succeed even when some of the tables were never created.
     */
    private void dropTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENRE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENRE_STATION_MAP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENRE_STATION_FAV_MAP);
    }
}
