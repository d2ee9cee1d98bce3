/*
 * Feeds both parse methods replies they cannot read and expects null each time. The cases cover a
 * non-JSON page, an object where a list is expected, an empty string, a station without its url
 * and a bit rate that is no number.
 */
package com.pelvavel.onlineradiolatest.loader;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GenreJsonParser on replies it cannot read: null, so that ListLoadTask reports a parsing failure
 * instead of storing a partial or empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class GenreJsonParserTest {

  @Test
  public void badRepliesGiveNull() {
    assertNull(GenreJsonParser.parseGenres("<html>502 Bad Gateway</html>"));
    assertNull(GenreJsonParser.parseGenres("{\"genres\": [\"Pop\"]}"));

    // Station lists: the empty reply, an object instead of a list, and then a station without its
    // url. That reply is rejected whole, even though the genre before it reads fine.
    assertNull(GenreJsonParser.parseGenreStations(""));
    assertNull(GenreJsonParser.parseGenreStations("{\"genreName\": \"Pop\"}"));
    // A station without its url, after a readable genre.
    assertNull(GenreJsonParser.parseGenreStations("[{\"genreName\": \"Pop\", \"stationList\": []},"
        + " {\"genreName\": \"Rock\", \"stationList\": [{\"stationName\": \"A\", \"bitRate\": \"64\","
        + " \"mediaType\": \"audio/mpeg\", \"source\": \"x\"}]}]"));
    // A bit rate that is no number.
    assertNull(GenreJsonParser.parseGenreStations("[{\"genreName\": \"Pop\", \"stationList\": ["
        + "{\"stationName\": \"A\", \"url\": \"http://a\", \"bitRate\": \"\","
        + " \"mediaType\": \"audio/mpeg\", \"source\": \"x\"}]}]"));
  }
}
