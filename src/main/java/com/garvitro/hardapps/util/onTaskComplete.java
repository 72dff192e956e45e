package com.garvitro.hardapps.util;

/**
 * Receives the raw response body; an empty string when the request failed.
 */
public interface onTaskComplete {
    void onComplete(String result);
}
