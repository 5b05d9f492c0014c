/*
 * Builds API requests as Request objects; nothing is sent until the caller runs one, and
 * executeSync does the blocking HTTP exchange. A request with a body is a JSON POST, and one
 * without is a GET. Every outcome, network failure included, comes back as an ApiResponse and
 * never as an exception. applySettings and body are helpers: the first stores the Settings
 * returned by the API, the second builds request bodies.
 */
package com.lorlazo.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.zenrirex.net.request.Request;
import com.zenrirex.util.StreamUtils;
import com.lorlazo.app.MainActivity;
import com.lorlazo.app.data.CachedData;
import com.lorlazo.app731.R;

/**
 * Requests to the app's API, whose base URL is the api_base_url resource.
 */
public class ApiClient {

    /**
     * A GET of the path, or a POST of the JSON body to it.
     */
    static class ApiRequest extends Request<ApiResponse> {

        /**
         * The path is appended as it is, so the base URL resource must end with a slash for "data"
         * to become its own path segment.
         */
        final String url;
        final String body;

        ApiRequest(Context context, String path, JSONObject body) {
            this.url = context.getString(R.string.api_base_url) + path;
            // A null body means GET, since only a non-null body switches the method below.
            this.body = body == null ? null : body.toString();
        }

        @Override
        public ApiResponse executeSync() {
            HttpURLConnection connection = null;
            InputStream in = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 10 s to connect and 20 s for each read. A timeout is an IOException and so gives
                // the no-connection response.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    // The body is written and closed before getResponseCode, which completes the
                    // request.
                    out.close();
                }
                // Statuses under 400 read the normal stream, others the error stream. The error
                // stream can be null when there is no body, and that gives "".
                int status = connection.getResponseCode();
                in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                // An empty body is not JSON, so ApiResponse marks it failed whatever the status.
                return new ApiResponse(status, in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Every IOException lands here, including one raised while reading an answer the
                // server did send.
                return new ApiResponse();
            } finally {
                // Runs on every path, so the stream is closed and the connection dropped even
                // after an error.
                StreamUtils.close(in);
                if (connection != null)
                    connection.disconnect();
            }
        }
    }

    /**
     * GET of the data path, whose answer fills CachedData.
     */
    public static Request<ApiResponse> refresh(MainActivity activity) {
        return new ApiRequest(activity, "data", null);
    }

    public static Request<ApiResponse> logOpen(Context context, String uuid, String url) {
        return new ApiRequest(context, "open", body("uuid", uuid, "url", url));
    }

    public static Request<ApiResponse> registerDevice(Context context, String deviceId) {
        return new ApiRequest(context, "device", body("device_id", deviceId, "platform", "android"));
    }

    public static Request<ApiResponse> trackNotification(Context context, String uuid, String action) {
        return new ApiRequest(context, "notification", body("uuid", uuid, "action", action));
    }

    public static Request<ApiResponse> reportBeaconState(Context context, String id1, String id2, String id3, String name, String proximity, String distance, boolean inside) {
        // inside goes out as a JSON boolean. The other values are strings, and a null one is left
        // out of the body.
        return new ApiRequest(context, "beacon", body("id1", id1, "id2", id2, "id3", id3, "name", name, "proximity", proximity, "distance", distance, "inside", inside));
    }

    public static Request<ApiResponse> loginWithFacebook(Context context, String token) {
        return new ApiRequest(context, "login/facebook", body("token", token));
    }

    /**
     * Keeps the API's settings in the "api_settings" preferences, written at once when commit is
     * set.
     */
    public static void applySettings(Context context, CachedData.Settings settings, boolean commit) {
        // Private preferences file named api_settings, separate from the default preferences.
        SharedPreferences.Editor editor = context.getSharedPreferences("api_settings", Context.MODE_PRIVATE).edit();
        // getFields gives only public fields, so each Settings field becomes one key with its own
        // name, for example donateUrl becomes "donateUrl".
        for (Field field : CachedData.Settings.class.getFields()) {
            try {
                // Every Settings field is a String, so the cast holds. A null value is passed to
                // putString, which the SharedPreferences editor treats as a remove.
                editor.putString(field.getName(), (String) field.get(settings));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // commit writes to disk before it returns; apply returns at once and writes in the
        // background.
        if (commit)
            editor.commit();
        else
            editor.apply();
    }

    /**
     * A JSON object of name and value pairs; null values are left out.
     */
    static JSONObject body(Object... namesAndValues) {
        // Names sit at even indexes and values at the odd ones after them: body("token", t) gives
        // {"token": t}.
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2)
                body.put((String) namesAndValues[i], namesAndValues[i + 1]);
        } catch (JSONException e) {
            // put throws JSONException for a null name or a non-finite number; this turns it into
            // an unchecked error.
            throw new IllegalArgumentException(e);
        }
        return body;
    }
}
