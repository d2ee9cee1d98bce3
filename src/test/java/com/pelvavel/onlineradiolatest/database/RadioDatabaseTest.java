/*
 * Tests RadioDatabase on one open writable connection: genre and station counts, which genres
 * count as selected, and favorites kept per genre. The steps build on each other in a fixed order,
 * and the finally block closes the database even when an assertion fails.
 */
package com.pelvavel.onlineradiolatest.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** RadioDatabase's counts and its favorites per genre. */
@RunWith(RobolectricTestRunner.class)
public class RadioDatabaseTest {

  @Test
  public void countsAndFavorites() {
    RadioDatabase db = RadioDatabase.getInstance();
    db.openWritable();
    try {
      assertEquals(0, db.getGenreCount());
      assertEquals(0, db.getStationCount());
      assertEquals(0, db.getFavoriteGenres().size());

      // A genre name stored twice is kept once; storing stations selects their genre.
      db.insertGenres(Arrays.asList(new Genre("Pop"), new Genre("Rock"), new Genre("Jazz")));
      // Inserting Pop a second time leaves three genres, not four.
      db.insertGenres(Arrays.asList(new Genre("Pop")));
      db.insertStations("Pop", new HashSet<>(Arrays.asList(
          station("Sunny", "http://s/pop1"), station("Chart", "http://s/pop2"))));
      db.insertStations("Rock", new HashSet<>(Arrays.asList(station("Gravel", "http://s/rock1"))));
      assertEquals(3, db.getGenreCount());
      assertEquals(3, db.getStationCount());
      // A genre with no stations and a genre never stored both count 0.
      assertEquals(2, db.countStationsForGenre("Pop"));
      assertEquals(0, db.countStationsForGenre("Jazz"));
      assertEquals(0, db.countStationsForGenre("Unknown"));
      List<Genre> selected = db.getSelectedGenres();
      // Only genres that received stations are selected, here Pop then Rock, each carrying its
      // station count.
      assertEquals(Arrays.asList(new Genre("Pop"), new Genre("Rock")), selected);
      assertEquals(2, selected.get(0).getStationCount());
      assertEquals(1, selected.get(1).getStationCount());

      // Favorites are per genre: the same station twice in one genre counts once.
      Station sunny = db.getStationsByGenre("Pop").get(1);
      assertEquals("Sunny", sunny.getName());
      db.addFavorite("Pop", sunny);
      // The repeated add leaves one favorite in Pop; the add under Rock is a second, separate
      // favorite.
      db.addFavorite("Pop", sunny);
      db.addFavorite("Rock", sunny);
      assertTrue(db.isFavorite("Pop", sunny));
      assertFalse(db.isFavorite("Jazz", sunny));
      assertFalse(db.isFavorite("Pop", db.getStationsByGenre("Pop").get(0)));
      // The favorites come flattened, each genre name followed by its favorite stations.
      assertEquals(Arrays.asList("Pop", "Sunny", "Rock", "Sunny"), names(db.getFavoriteGenres()));
      assertEquals(Arrays.asList(new Genre("Pop"), new Genre("Rock")), db.getGenresForStation(sunny));

      db.removeFavorite("Pop", sunny);
      assertFalse(db.isFavorite("Pop", sunny));
      assertTrue(db.isFavorite("Rock", sunny));
      assertEquals(Arrays.asList("Rock", "Sunny"), names(db.getFavoriteGenres()));
      // Removing a favorite leaves the station row in place, so the count stays 3.
      assertEquals(3, db.getStationCount());

      // The same stream chosen in a second genre links its stored row; genres read twice are
      // equal in a hash set.
      db.insertStations("Jazz", new HashSet<>(Arrays.asList(station("Gravel", "http://s/rock1"))));
      // The Rock stream inserted under Jazz links the existing row, so the count stays 3.
      assertEquals(3, db.getStationCount());
      assertEquals("Gravel", db.getStationsByGenre("Jazz").get(0).getName());
      assertTrue(new HashSet<>(db.getAllGenres()).contains(new Genre("Jazz")));
    } finally {
      db.close();
    }
  }

  private static Station station(String name, String url) {
    // Built with id -1L, as rows from a server reply are before they are stored.
    return new Station(-1L, name, url, "audio/mpeg", "test", 128, 0);
  }

  private static List<String> names(List<Selectable> items) {
    List<String> names = new ArrayList<>();
    for (Selectable item : items) {
      names.add(item instanceof Genre ? ((Genre) item).getName() : ((Station) item).getName());
    }
    return names;
  }
}
