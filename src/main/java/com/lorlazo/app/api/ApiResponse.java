/*
 * Parses one HTTP answer into an error state and an optional data object. The status code and the
 * error object together decide hasError. The message field inherited from ApiError carries the
 * server's message. A separate constructor marks a request that never got an answer.
 */
package com.lorlazo.app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenrirex.network.model.ApiError;
import com.lorlazo.app731.R;

/**
 * The API's answer: {"data": {...}} on success, {"error": {"message": "..."}} on failure. A request
 * that could not reach the API is an error whose message says there is no connection.
 */
public class ApiResponse extends ApiError {

    private final boolean failed;
    private final boolean unreachable;
    private JSONObject data;

    ApiResponse(int status, String body) {
        // Set by an "error" object and also by a body that is not JSON.
        boolean errorObject = false;
        try {
            // An empty or non-JSON body throws here, so data stays null.
            JSONObject object = new JSONObject(body);
            data = object.optJSONObject("data");
            JSONObject error = object.optJSONObject("error");
            if (error != null) {
                errorObject = true;
                // A null message is left to ApiError's getErrorMessage.
                message = error.optString("message", null);
            }
        } catch (JSONException e) {
            errorObject = true;
        }
        // Only 2xx counts as success: 204 with an empty body fails, and 200 with {"data":{}}
        // succeeds. 299 / 100 is 2, so all of 200 to 299 pass.
        this.failed = status / 100 != 2 || errorObject;
        this.unreachable = false;
    }

    /**
     * Used by ApiClient when the request threw. data and message stay unset.
     */
    ApiResponse() {
        this.failed = true;
        this.unreachable = true;
    }

    public boolean hasError() {
        return failed;
    }

    /**
     * Null on failure and when the answer had no "data" object.
     */
    public JSONObject getData() {
        return data;
    }

    @Override
    public String getErrorMessage(Context context) {
        return unreachable ? context.getString(R.string.no_internet_connection_found) : super.getErrorMessage(context);
    }
}
