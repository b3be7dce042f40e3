// Stand-in for the Twitter Kit API client: builds the REST services with Retrofit and Gson on the caller's
// OkHttpClient, against baseUrl (a setting; by default a local server that serves 1.1/search/tweets.json).
// It signs no request: no Twitter server is reached from here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.SearchService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    public static String baseUrl = "http://localhost:8089/twitter/";

    private final Retrofit retrofit;

    public TwitterApiClient(OkHttpClient client) {
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Each call builds a new service object, while Twitter Kit caches one per interface.
     */
    public SearchService getSearchService() {
        return retrofit.create(SearchService.class);
    }
}
