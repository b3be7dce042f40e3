package com.evvorio.android.smooz_app.data.source.remote.http;

import com.evvorio.android.smooz_app.data.source.remote.ApiClients;

import g.C;
import g.F;
import g.J;

import java.io.IOException;

/**
 * HTTP requestをするための class
 */
public class HttpFetcher {

    C client = ApiClients.getHttpClient();

    public String fetch(String urlString) throws IOException {
        F.a_2 requestBuilder = new F.a_2();
        requestBuilder.b(urlString);
        F request = requestBuilder.a();
        // execute runs on the calling thread, and the response is closed once this block exits.
        try (J response = client.a(request).execute()) {
            if (response.a() != null) {
                return response.a().m();
            }
            // Returns null instead of throwing when a() yields null, so callers must handle null.
            return null;
        }
    }

}
