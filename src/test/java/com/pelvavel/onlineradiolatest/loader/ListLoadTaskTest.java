/*
 * Seeds the repository with genres and stored Rock stations, runs ListLoadTask against the host's
 * backend for chosen genres, and checks what the repository holds afterwards. load builds the task
 * with a listener that collects station-list statuses. It then idles the main looper so the task's
 * status calls arrive before the asserts. A second load shows nothing changes, and a load with the
 * backend stopped must fail without touching the stored stations.
 */
package com.pelvavel.onlineradiolatest.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** ListLoadTask's reconciliation of the backend's station lists with the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class ListLoadTaskTest {

  /**
   * Filled by the listener and cleared at the start of each load, so it holds only the latest
   * load's statuses.
   */
  private final List<LoadStatus> statuses = new ArrayList<>();

  @Test
  public void addsNewKeepsIdsOfKnownAndDropsStaleStations() throws Exception {
    try (AppHost host = new AppHost()) {
      StationRepository.saveGenres(Arrays.asList(new Genre("Rock"), new Genre("Jazz")));
      // Stored for Rock: rock1 under an old name and another case of its URL, and one the
      // backend no longer lists.
      Map<String, Set<Station>> stored = new HashMap<>();
      // Old Name must still match the backend's rock1 though its name and URL case differ, which
      // is what keeps its id.
      stored.put("Rock", new HashSet<>(Arrays.asList(
          station("Old Name", "HTTP://STREAMS.EXAMPLE/ROCK1.MP3"),
          station("Gone FM", "http://streams.example/gone.mp3"))));
      StationRepository.saveGenreStations(stored);
      // The id the store gave Old Name; the reloaded station must keep it.
      long keptId = find(StationRepository.getStationsByGenre("Rock"), "Old Name").getId();

      load("Rock", "Jazz");

      assertEquals(Arrays.asList(LoadStatus.LOADING_INIT, LoadStatus.LOADING_COMPLETED), statuses);
      List<Station> rock = StationRepository.getStationsByGenre("Rock");
      // Four Rock stations from the backend: Gone FM dropped, and rock1 kept with the backend's
      // name, lower-case URL and bitrate 320.
      assertEquals(4, rock.size());
      Station kept = find(rock, "Gravel Road Rock");
      assertEquals(keptId, kept.getId());
      assertEquals("http://streams.example/rock1.mp3", kept.getUrl());
      assertEquals(320, kept.getBitrate());
      assertFalse(rock.stream().anyMatch(s -> s.getName().equals("Gone FM")));
      assertEquals(3, StationRepository.getStationsByGenre("Jazz").size());
      // Both loaded genres become the selected ones.
      assertEquals(2, StationRepository.getSelectedGenres().size());

      // Loaded again, nothing changes; with the backend gone, the download fails and the store
      // stays as it was.
      load("Rock");
      assertEquals(keptId, find(StationRepository.getStationsByGenre("Rock"), "Gravel Road Rock").getId());
      assertEquals(4, StationRepository.getStationsByGenre("Rock").size());
      host.backend.stop();
      load("Rock");
      // Only the last status is checked; this load's earlier statuses are not.
      assertEquals(LoadStatus.DOWNLOAD_FAILURE, statuses.get(statuses.size() - 1));
      assertEquals(4, StationRepository.getStationsByGenre("Rock").size());
    }
  }

  private void load(String... genres) {
    Set<Genre> chosen = new HashSet<>();
    for (String name : genres) {
      chosen.add(new Genre(name));
    }
    statuses.clear();
    new ListLoadTask(new GenreLoader(new LoadListener() {
      @Override
      public void onGenreListStatus(LoadStatus status) {
        // A station load that reports through the genre callback fails the test.
        throw new AssertionError("station loads report through onStationListStatus: " + status);
      }

      @Override
      public void onStationListStatus(LoadStatus status) {
        statuses.add(status);
      }
    }), ListType.STATION_LIST, chosen).execute();
    // Idling the main looper delivers what the task posted, so statuses and stored lists are in
    // place when load returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Station station(String name, String url) {
    // Built with id -1; the id to follow is read after saving. Bitrate 128 differs from the
    // backend's 320, so the update is visible.
    return new Station(-1L, name, url, "audio/mpeg", "test", 128, 0);
  }

  private static Station find(List<Station> stations, String name) {
    for (Station station : stations) {
      if (station.getName().equals(name)) {
        return station;
      }
    }
    // The failure message lists every station there, to show what was found instead.
    throw new AssertionError("no " + name + " in " + stations);
  }
}
