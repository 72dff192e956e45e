package com.garvitro.hardapps.util;

/**
 * Receives the raw response body on success only.
 */
public interface onTaskComplete {
    void onComplete(String result);
}
