package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the radio app's backend (http://api.radio-backend.example/android_indradio/1/index.php),
 * which can't be had: a loopback HTTP server answering from the data file /backend/stations.json on
 * the classpath. The app reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()), so requests arrive with the absolute URL and are routed on its path.
 * <ul>
 * <li>GET .../index.php/genreList.json: a JSON array of the data file's genre names.</li>
 * <li>POST .../index.php with {"genreList":[{"genre":"timestamp"}, ...]}: for each genre asked for
 * that the data file knows, {"genreName": ..., "stationList": [{"stationName", "url", "bitRate" (as
 * a string), "mediaType", "source"}, ...]}. The timestamps are not used; every station is sent.</li>
 * <li>Anything else: 404.</li>
 * </ul>
 */
public class RadioBackendServer {

    private final HttpServer server;
    private final JSONArray genres;

    private RadioBackendServer(HttpServer server, JSONArray genres) {
        this.server = server;
        this.genres = genres;
    }

    /** Starts the server on 127.0.0.1:port; port 0 picks any free port. */
    public static RadioBackendServer start(int port) throws IOException {
        JSONArray genres;
        try (InputStream is = RadioBackendServer.class.getResourceAsStream("/backend/stations.json")) {
            genres = new JSONArray(new String(is.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad /backend/stations.json", e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RadioBackendServer backend = new RadioBackendServer(http, genres);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = null;
        try {
            if ("GET".equals(method) && path.endsWith("/index.php/genreList.json")) {
                body = genreNames().toString();
            } else if ("POST".equals(method) && path.endsWith("/index.php")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = stationsFor(new JSONObject(request).getJSONArray("genreList")).toString();
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONArray genreNames() throws JSONException {
        JSONArray names = new JSONArray();
        for (int i = 0; i < genres.length(); i++) {
            names.put(genres.getJSONObject(i).getString("genreName"));
        }
        return names;
    }

    /** Each entry of genreList is a one-key object {"genre name": "timestamp"}. */
    private JSONArray stationsFor(JSONArray genreList) throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < genreList.length(); i++) {
            Iterator<String> keys = genreList.getJSONObject(i).keys();
            while (keys.hasNext()) {
                JSONObject genre = findGenre(keys.next());
                if (genre != null) {
                    answer.put(withBitRateStrings(genre));
                }
            }
        }
        return answer;
    }

    private JSONObject findGenre(String name) throws JSONException {
        for (int i = 0; i < genres.length(); i++) {
            if (genres.getJSONObject(i).getString("genreName").equals(name)) {
                return genres.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject withBitRateStrings(JSONObject genre) throws JSONException {
        JSONArray stations = new JSONArray();
        JSONArray source = genre.getJSONArray("stationList");
        for (int j = 0; j < source.length(); j++) {
            JSONObject s = source.getJSONObject(j);
            stations.put(new JSONObject()
                    .put("stationName", s.getString("stationName"))
                    .put("url", s.getString("url"))
                    .put("bitRate", s.getString("bitRate"))
                    .put("mediaType", s.getString("mediaType"))
                    .put("source", s.getString("source")));
        }
        return new JSONObject().put("genreName", genre.getString("genreName")).put("stationList", stations);
    }
}
