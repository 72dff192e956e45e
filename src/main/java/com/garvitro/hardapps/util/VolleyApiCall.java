/*
 * Sends one HTTP POST per callVolley call through a static Volley queue and hands the response
 * body to an onTaskComplete callback. Each instance holds its URL, form parameters, an empty
 * header map and whether to show Utility's progress indicator, which is shown before queuing and
 * hidden in whichever listener fires. On success the body is passed on; on failure a 400 body's
 * response_message is toasted and the callback receives an empty string, so an empty result marks
 * failure unless the server itself sent an empty body.
 */
package com.garvitro.hardapps.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyApiCall {

    /**
     * Static, so it outlives each instance and is shared by all of them.
     */
    private static RequestQueue mVolleyQueue;

    private Context context;

    private HashMap<String, String> params;
    private String url;
    private String TAG = "Response";

    private Utility appUtility;
    /**
     * Returned by getPriority, so these requests are taken ahead of lower-priority ones in the
     * queue.
     */
    private Request.Priority mPriority = Request.Priority.IMMEDIATE;
    private int method;
    private boolean isShow = true;

    /**
     * Never filled here, so getHeaders sends no extra headers.
     */
    private HashMap<String, String> header;

    public VolleyApiCall(Context context, String url, final HashMap<String, String> params) {
        this.context = context;
        this.url = url;
        this.params = params;
        appUtility = new Utility(context);
        method = Request.Method.POST;
        header = new HashMap<>();
    }

    /**
     * Same as the first constructor, except that isShow false skips the progress indicator in both
     * show and hide.
     */
    public VolleyApiCall(Context context, String url, final HashMap<String, String> params, boolean isShow) {
        this.context = context;
        this.url = url;
        this.params = params;
        appUtility = new Utility(context);
        method = Request.Method.POST;
        header = new HashMap<>();
        this.isShow = isShow;
    }

    public void callVolley(final onTaskComplete callback) {
        if (isShow) {
            appUtility.showProgress();
        }
        // Params may be null; Volley then sends no form body.
        if (params != null) {
            Log.i("params ", params.toString());
        }
        Log.i("url", url);
        // One queue, made on the first call, serves every call.
        if (mVolleyQueue == null) {
            // Application context, because the static queue outlives the context of any one
            // caller.
            mVolleyQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        StringRequest stringRequest = new StringRequest(method, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String resultJson) {
                        if (isShow) {
                            appUtility.hideProgress();
                        }

                        // A throw from the callback is caught and printed here, so it does not
                        // reach Volley's delivery.
                        try {
                            Log.i(TAG, resultJson);
                            callback.onComplete(resultJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isShow) {
                            appUtility.hideProgress();
                        }
                        onNewErrorResponse(error);
                        // The callback gets an empty body, so the caller goes on.
                        callback.onComplete("");
                    }
                }) {
            // For a POST, Volley encodes this map as the form-urlencoded body.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }


            // Overrides Request.getPriority to report mPriority.
            public Request.Priority getPriority() {
                return mPriority;
            }

            @Override
            public HashMap<String, String> getHeaders() throws AuthFailureError {
                return header;
            }
        };

        // Together with the next line, nothing is cached, so every call reaches the server.
        stringRequest.setShouldCache(false);
        stringRequest.setCacheEntry(null);
        // Volley's default timeout (2.5 s) with one retry. A multiplier of 1.0 leaves the timeout
        // unchanged on retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));

        // Returns at once; a listener runs later on the main thread.
        mVolleyQueue.add(stringRequest);
    }

    /**
     * Only a 400 reaches the user, as a toast; a 401 is logged and other status codes are ignored.
     */
    private void onNewErrorResponse(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // Failures without a response body, such as no connection, show nothing.
        if (response != null && response.data != null) {
            switch (response.statusCode) {
                case 400:
                    // Decoded with the platform default charset.
                    String json = new String(response.data);
                    Log.i("error response", json);
                    Toast.makeText(context, trimMessage(json, "response_message"), Toast.LENGTH_LONG).show();
                    break;
                case 401:
                    json = new String(response.data);
                    Log.i("error response", json);
                    break;
            }
        }
    }

    /**
     * Returns the key's string value, or null if the body is not a JSON object or has no such key,
     * since getString throws JSONException for a missing key.
     */
    private String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }
}
