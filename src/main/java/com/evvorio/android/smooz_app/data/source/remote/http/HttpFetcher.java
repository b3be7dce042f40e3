package com.evvorio.android.smooz_app.data.source.remote.http;

import com.evvorio.android.smooz_app.data.source.remote.ApiClients;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * HTTP requestをするための class
 */
public class HttpFetcher {

    OkHttpClient client = ApiClients.getHttpClient();

    public String fetch(String urlString) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlString);
        Request request = requestBuilder.build();
        // execute runs on the calling thread, and the response is closed once this block exits.
        try (Response response = client.newCall(request).execute()) {
            if (response.body() != null) {
                return response.body().string();
            }
            // Returns null instead of throwing when body() yields null, so callers must handle null.
            return null;
        }
    }

}
