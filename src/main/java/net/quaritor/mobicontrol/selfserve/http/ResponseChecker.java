/*
 * Checks HTTP replies by status class: 200 and 299 pass, while 302 gives 3 and fails.
 */
package net.quaritor.mobicontrol.selfserve.http;

import com.turbomanage.httpclient.HttpResponse;

public final class ResponseChecker {

    private ResponseChecker() {
    }

    /**
     * True for a 2xx reply; a request that got no reply gives null here.
     */
    public static boolean isSuccessful(HttpResponse response) {
        return response != null && response.getStatus() / 100 == 2;
    }
}
