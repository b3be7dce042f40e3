package com.evvorio.android.smooz_app.data.source.remote;

import g.C;

import j.L;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * retrofit 通信のclient
 */
public class ApiClients {


    private static L retrofit;
    private static C httpClient;
    private static Proxy proxy;

    static {
        // Built once at class load; every getRetrofit caller shares this instance and its base
        // path.
        retrofit = new L.a_2()
                .a("http://b.hatena.ne.jp/entry/")
                .a(j.a.a.a_2.a())
                .a();
        // A single client that HttpFetcher and TwitterSearcher both obtain through getHttpClient.
        httpClient = new C();
        proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.googlezip.net", 80));
    }


    public static C getHttpClient() {
        return httpClient;
    }

    public static Proxy getProxy() {
        return proxy;
    }

    public static L getRetrofit() {
        return retrofit;
    }
}
