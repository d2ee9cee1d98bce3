/*
 * Tests the singleton PlaylistManager's stepping, on a plain genre list and on a favorites list
 * where genre headings precede their stations. Stations built here have distinct stream URLs,
 * which is all Station equality compares. Because the manager is shared, each test first sets the
 * genre and the list it works on.
 */
package com.pelvavel.onlineradiolatest.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Selectable;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.service.JPAudioStationTrack;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PlaylistManager: stepping wraps at both ends; without a genre, the played station's genre is looked up. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

  private static Station station(String name) {
    // The URL is built from the name, so stations with different names are never equal.
    return new Station(-1, name, "http://streams.example/" + name, "audio/mpeg", "", 128, 0);
  }

  private static void assertTrack(String genre, String station, JPAudioStationTrack track) {
    assertEquals(genre + "/" + station, track.getGenre() + "/" + track.getStationName());
  }

  @Test
  public void stepsThroughAGenreWrappingAtBothEnds() {
    PlaylistManager playlist = PlaylistManager.getInstance();
    Station a = station("a");
    Station b = station("b");
    Station c = station("c");
    playlist.setGenre(new Genre("Jazz"));
    playlist.setStations(Arrays.asList(a, b, c));

    playlist.playStation(c);
    // Trace on a, b, c from c: next wraps to a, previous wraps back to c, previous gives b, next
    // gives c.
    assertTrack("Jazz", "a", playlist.nextTrack());
    assertTrack("Jazz", "c", playlist.previousTrack());
    assertTrack("Jazz", "b", playlist.previousTrack());
    assertTrack("Jazz", "c", playlist.nextTrack());

    // Picking the playing station again is "unchanged"; another one is not.
    playlist.playStation(c);
    assertTrue(playlist.isCurrentUnchanged());
    playlist.playStation(a);
    assertFalse(playlist.isCurrentUnchanged());

    // A one-station list steps onto itself.
    playlist.setStations(Collections.singletonList(b));
    playlist.playStation(b);
    // In a one-station list both steps land on the same station.
    assertTrack("Jazz", "b", playlist.nextTrack());
    assertTrack("Jazz", "b", playlist.previousTrack());

    // A station that is not in the list gives no step and stays current.
    playlist.setStations(Arrays.asList(a, b));
    playlist.playStation(c);
    // c is not in the list a, b, so there is no position to step from.
    assertNull(playlist.nextTrack());
    assertEquals(c, playlist.getCurrentStation());
  }

  @Test
  public void favoritesPairStationsWithTheirGenreAndThePlayedOneIsLookedUp() {
    // Stations are stored per genre first, so the favorites below refer to rows the repository
    // holds.
    StationRepository.saveGenres(Arrays.asList(new Genre("Rock"), new Genre("Jazz")));
    StationRepository.saveGenreStations(Collections.singletonMap(
        "Rock", new HashSet<>(Arrays.asList(station("r1"), station("r2")))));
    StationRepository.saveGenreStations(Collections.singletonMap(
        "Jazz", new HashSet<>(Arrays.asList(station("j1"), station("j2")))));
    // Read back from the repository rather than used as built, so the favorites refer to the
    // stored rows instead of the ones built with id -1.
    Station r1 = stored("Rock", "r1");
    Station j2 = stored("Jazz", "j2");
    Station j1 = stored("Jazz", "j1");
    StationRepository.addFavorite("Rock", r1);
    StationRepository.addFavorite("Jazz", j1);
    StationRepository.addFavorite("Jazz", j2);

    // The favorites list: each station belongs to the genre heading it.
    List<Selectable> favorites = Arrays.<Selectable>asList(
        new Genre("Rock"), r1, new Genre("Jazz"), j1, j2);
    PlaylistManager playlist = PlaylistManager.getInstance();
    // Pop is set only to show that tracks take the genre of the heading above their station, not
    // the manager's genre.
    playlist.setGenre(new Genre("Pop"));
    playlist.loadItems(favorites);

    playlist.playStation(j1);
    assertTrack("Jazz", "j1", playlist.getCurrentTrack());
    assertTrack("Jazz", "j2", playlist.nextTrack());
    // The station order is r1, j1, j2, so stepping on from j2 wraps to r1, which carries Rock.
    assertTrack("Rock", "r1", playlist.nextTrack());
    assertTrack("Jazz", "j2", playlist.previousTrack());

    playlist.playStation(r1);
    assertTrack("Rock", "r1", playlist.getCurrentTrack());

    // A station that is a favorite nowhere has no genre, so no track.
    playlist.playStation(stored("Rock", "r2"));
    // r2 is stored under Rock but favorited under no genre, so no heading pairs it with one.
    assertNull(playlist.getCurrentTrack());
  }

  private static Station stored(String genre, String name) {
    for (Station station : StationRepository.getStationsByGenre(genre)) {
      if (station.getName().equals(name)) {
        return station;
      }
    }
    throw new AssertionError(name + " not stored under " + genre);
  }
}
