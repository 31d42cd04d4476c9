/*
 * Sends JSON bodies by HTTP POST through one client with request logging switched off. post runs
 * on the caller's thread and turns any non-2xx or missing reply into an IOException. postAsync
 * runs the same request on the injected executor and hands the raw response to the callback
 * without that check.
 */
package net.quaritor.mobicontrol.profile.transport;

import com.google.inject.Inject;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.BasicHttpClient;
import com.turbomanage.httpclient.BasicRequestHandler;
import com.turbomanage.httpclient.ConsoleRequestLogger;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.RequestLogger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import net.quaritor.mobicontrol.selfserve.http.ResponseChecker;

/**
 * Posts JSON to the profile service over HTTP.
 */
public class ServiceTransport {
    private static final String CONTENT_TYPE = "application/json";
    /**
     * A logger that reports itself disabled, set both on the handler and on the client so no
     * request is printed.
     */
    private static final RequestLogger QUIET = new ConsoleRequestLogger() {
        @Override
        public boolean isLoggingEnabled() {
            return false;
        }
    };
    private final ExecutorService executor;
    private final BasicHttpClient client = new BasicHttpClient("", new BasicRequestHandler(QUIET) {
    });

    @Inject
    public ServiceTransport(ExecutorService executor) {
        this.executor = executor;
        client.setRequestLogger(QUIET);
    }

    public byte[] post(String url, byte[] body) throws IOException {
        HttpResponse response = client.post(url, CONTENT_TYPE, body);
        // A 204 passes, since 204 / 100 == 2; a 404 throws with the message POST <url> failed:
        // 404.
        if (!ResponseChecker.isSuccessful(response)) {
            throw new IOException("POST " + url + " failed: " + (response == null ? "no response" : response.getStatus()));
        }
        return response.getBody();
    }

    public void postAsync(final String url, final byte[] body, final AsyncCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(client.post(url, CONTENT_TYPE, body));
            }
        });
    }
}
