/*
 * Builds three shared networking objects once, at class initialization, and hands them out through
 * static getters: a Retrofit instance with a resource base URL and a Gson converter, a plain
 * OkHttpClient, and an HTTP Proxy. Initialization reads string resources through AppContextHolder,
 * so that holder must have a context before any getter is first called.
 */
package com.evvorio.android.smooz_app.data.source.remote;

import com.evvorio.android.smooz_app.core.AppContextHolder;
import com.evvorio.android.smooz_app.free.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * retrofit 通信のclient
 */
public class ApiClients {


    private static Retrofit retrofit;
    private static OkHttpClient httpClient;
    private static Proxy proxy;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppContextHolder.INSTANCE.getContext().getString(R.string.hatena_entry_url))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        httpClient = new OkHttpClient();
        // The compression proxy is the setting R.string.compression_proxy, "host:port".
        String[] proxyAddress = AppContextHolder.INSTANCE.getContext().getString(R.string.compression_proxy).split(":");
        // A setting with no colon makes proxyAddress[1] throw, and a non-numeric port makes
        // parseInt throw; either fails class initialization. createUnresolved does no DNS lookup
        // here.
        proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyAddress[0], Integer.parseInt(proxyAddress[1])));
    }


    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static Proxy getProxy() {
        return proxy;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
