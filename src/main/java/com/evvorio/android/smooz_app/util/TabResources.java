package com.evvorio.android.smooz_app.util;

import com.evvorio.android.smooz_app.free.R;

import java.util.Map;

public class TabResources {

    /**
     * Indexes 0–5 line up with tabDrawables. Index 5 is the private-mode entry.
     */
    public final static int[] tabColors = new int[] {
            R.color.tab_blue,
            R.color.tab_cyan,
            R.color.tab_yellow,
            R.color.tab_orange,
            R.color.tab_purple,
            R.color.private_mode_tab_color
    };

    /**
     * This array has one more entry than tabColors, so its last index has no matching color.
     */
    public final static int[] tabDrawables = new int[] {
            R.drawable.tab_blue,
            R.drawable.tab_cyan,
            R.drawable.tab_yellow,
            R.drawable.tab_orange,
            R.drawable.tab_purple,
            R.drawable.tab_private,
            R.drawable.tab_background
    };

    public static String version = "72";

    /**
     * Maps a two-letter country code to another code. Every value also appears as a key mapping to
     * itself, so a second lookup gives the same result. Codes not listed give null from get.
     */
    public static final Map<String, String> countryRegions;

    static {

        final c.g.b.a.i_2.a_2 builder = c.g.b.a.i_2.a();

        builder.a("KE", "GB");
        builder.a("CM", "GB");
        builder.a("CD", "FR");
        builder.a("DZ", "SA");
        builder.a("EG", "SA");
        builder.a("ZA", "GB");
        builder.a("CI", "FR");
        builder.a("NG", "GB");
        builder.a("TG", "FR");
        builder.a("JM", "US");
        builder.a("MX", "ES");
        builder.a("CA", "US");
        builder.a("US", "US");
        builder.a("AR", "ES");
        builder.a("BR", "PT");
        builder.a("CL", "ES");
        builder.a("CO", "ES");
        builder.a("KZ", "RU");
        builder.a("UZ", "RU");
        builder.a("CN", "CN");
        builder.a("JP", "JP");
        builder.a("KR", "KR");
        builder.a("TW", "TW");
        builder.a("ID", "US");
        builder.a("MY", "US");
        builder.a("PH", "US");
        builder.a("SG", "US");
        builder.a("TH", "TH");
        builder.a("VN", "VN");
        builder.a("AF", "IR");
        builder.a("IN", "GB");
        builder.a("IR", "IR");
        builder.a("PK", "US");
        builder.a("IQ", "SA");
        builder.a("QA", "SA");
        builder.a("SA", "SA");
        builder.a("TR", "TR");
        builder.a("AE", "SA");
        builder.a("HU", "HU");
        builder.a("RU", "RU");
        builder.a("DK", "GB");
        builder.a("IE", "GB");
        builder.a("NO", "GB");
        builder.a("SE", "GB");
        builder.a("GB", "GB");
        builder.a("IT", "IT");
        builder.a("PT", "PT");
        builder.a("ES", "ES");
        builder.a("BE", "NL");
        builder.a("FR", "FR");
        builder.a("DE", "DE");
        builder.a("NL", "NL");
        builder.a("CH", "DE");
        builder.a("AU", "GB");
        builder.a("NZ", "GB");

        countryRegions = builder.a();

    }

    /**
     * Boxed Integer. Compare using equals or after unboxing.
     */
    public final static Integer smallLimit = 10;
    public final static Integer largeLimit = 100;

}
