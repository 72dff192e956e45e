// Stand-in for Splunk Mint's crash-report service (not available here): sends nothing.
package com.splunk.mint;

import android.app.Application;

public final class Mint {
    private Mint() {
    }

    public static void initAndStartSession(Application application, String apiKey) {
    }
}
