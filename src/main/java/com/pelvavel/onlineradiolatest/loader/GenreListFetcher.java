/*
 * Fetches the genre list as raw JSON text and posts the user's genre selection to the backend over
 * HttpURLConnection. getGenreListJson picks the server when RefreshPolicy reports any connection,
 * and the bundled raw resource otherwise. Both network paths read the reply through readStream and
 * return null on a non-200 status or any exception. postGenreSelection builds its request body
 * with buildGenreJson, which stamps each genre with a time from RefreshPolicy.formatTimestamp.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.content.Context;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.model.Genre;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenreListFetcher {
    private static final String TAG = GenreListFetcher.class.getSimpleName();
    
    public String getGenreListJson(){
        // When connected, a failing server request yields null; the raw resource is not used as a
        // fallback in that case.
        return RefreshPolicy.isConnected() ? fetchGenreListFromServer() : readGenreListFromRaw();
    }
            
    public String fetchGenreListFromServer() {
        String response = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://api.radio-backend.example/android_indradio/1/index.php/genreList.json");
            conn = (HttpURLConnection) url.openConnection();
            // Only status 200 reads the body; any other status leaves response null. The
            // connection is disconnected in finally on every path.
            if (conn.getResponseCode() == 200)
                response = readStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return response;
    }
    
    public String readGenreListFromRaw() {
        Context context = INDRadioApplication.getAppContext();        
        // Copies the bundled resource into memory in 4096-byte chunks, then decodes it with the
        // platform default charset through ByteArrayOutputStream.toString.
        InputStream is = context.getResources().openRawResource(R.raw.genre_list);
        byte[] buffer;
        String json = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1)
                out.write(buffer, 0, count);
            json = out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed even when reading fails; a read error leaves json null.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public String postGenreSelection(Set<Genre> selectedGenres) {
        String response = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://api.radio-backend.example/android_indradio/1/index.php");
            connection = (HttpURLConnection) url.openConnection();
            // Waits up to 60000 ms, one minute, to connect; no read timeout is set.
            connection.setConnectTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            JSONObject genrelist = buildGenreJson(selectedGenres);
            OutputStream os = null;
            try {
                // The body is written and the stream closed before getResponseCode, because asking
                // for the response code sends the request.
                os = connection.getOutputStream();
                os.write(genrelist.toString().getBytes());
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            if(connection.getResponseCode()==200)
                response = readStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return response;
    }

    /**
     * Produces {"genreList":[...]} with one single-key object per genre, mapping the genre name to
     * its formatted time. A JSONException is only logged, so the returned object may lack
     * "genreList".
     */
    private JSONObject buildGenreJson(Set<Genre> genres) {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonarr = new JSONArray();
        try {
            for (Genre genre: genres) {
                String genreName = genre.getName();
                String timestamp = RefreshPolicy.formatTimestamp(genre.getTimeInMillis());
                jsonarr.put(new JSONObject().put(genreName, timestamp));
            }
            jsonObj.put("genreList", jsonarr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
    
    /**
     * Joins lines without their line breaks, which suits JSON but loses newlines in other text.
     * Returns null if reading fails partway.
     */
    private String readStream(InputStream is){
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
    
}
