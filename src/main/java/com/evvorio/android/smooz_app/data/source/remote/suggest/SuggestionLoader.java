/*
 * Fetches search suggestions on a background thread and returns at most four of them. setQuery
 * builds the request URL from the suggest_url resource and the query. loadInBackground fetches
 * that URL through HttpFetcher, reads element 1 of the top-level JSON array as a second array, and
 * keeps its first strings.
 */
package com.evvorio.android.smooz_app.data.source.remote.suggest;

import android.content.Context;

import com.evvorio.android.smooz_app.data.source.remote.http.HttpFetcher;
import com.evvorio.android.smooz_app.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * get suggestion from google suggests
 */
public class SuggestionLoader extends androidx.loader.content.AsyncTaskLoader<List<String>> {
    private List<String> suggestions;
    private String queryUrl;
    private HttpFetcher fetcher = new HttpFetcher();

    public SuggestionLoader(Context context) {
        super(context);
        // Until setQuery runs, the URL is the bare resource, so a load started earlier fetches it
        // with no query.
        queryUrl = context.getString(R.string.suggest_url);
    }

    public String fetch(String query) throws IOException {
        return fetcher.fetch(query);
    }

    public void setQuery(String query) {
        // The query is appended as given, with no URL encoding, so it must already be encoded.
        queryUrl = getContext().getString(R.string.suggest_url) + query;
    }


    /**
     * Calls forceLoad on every start, with no check for an earlier result.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<String> loadInBackground() {

        if (queryUrl == null) {
            return null;
        }
        try {
            // A fresh list is made for each load. An IOException or JSONException therefore
            // returns an empty or partial list, never the previous load's result.
            suggestions = new ArrayList<>();
            String body = fetch(queryUrl);
            if (body != null) {
                JSONArray rawArray = new JSONArray(body);
                // getString(1) turns element 1 back into JSON text, which is parsed again. For
                // example, ["q",["a","b"]] gives the items a and b.
                JSONArray items = new JSONArray(rawArray.getString(1));
                for (int i = 0; i < items.length(); i++) {
                    // Breaks before index 4, so only indexes 0 to 3 are kept: six items give four.
                    if (i == 4) break;
                    suggestions.add(items.getString(i));
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
        }
        return suggestions;
    }
}
