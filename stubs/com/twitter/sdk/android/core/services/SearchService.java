// Stand-in for the Twitter Kit search service: the standard search endpoint as a Retrofit interface
// (null parameters are left out of the query).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Search;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @GET("1.1/search/tweets.json")
    Call<Search> tweets(@Query("q") String query,
                        @Query("geocode") String geocode,
                        @Query("lang") String lang,
                        @Query("locale") String locale,
                        @Query("result_type") String resultType,
                        @Query("count") Integer count,
                        @Query("until") String until,
                        @Query("since_id") Long sinceId,
                        @Query("max_id") Long maxId,
                        @Query("include_entities") Boolean includeEntities);
}
