/*
 * Static tables shared across the app: colour and drawable resource arrays for tabs, a version
 * string, a map from country code to region code, and two size limits. The map is built once in
 * the static initializer and cannot change afterwards.
 */
package com.evvorio.android.smooz_app.util;

import com.evvorio.android.smooz_app.free.R;

import java.util.Map;

public class TabResources {

    /**
     * This array has six entries and tabDrawables has seven, so index 6 is valid only for
     * drawables.
     */
    public final static int[] tabColors = new int[] {
            R.color.tab_blue,
            R.color.tab_cyan,
            R.color.tab_yellow,
            R.color.tab_orange,
            R.color.tab_purple,
            R.color.private_mode_tab_color
    };

    public final static int[] tabDrawables = new int[] {
            R.drawable.tab_blue,
            R.drawable.tab_cyan,
            R.drawable.tab_yellow,
            R.drawable.tab_orange,
            R.drawable.tab_purple,
            R.drawable.tab_private,
            R.drawable.tab_background
    };

    /**
     * The version field is not final, so any class can change it at run time.
     */
    public static String version = "72";

    /**
     * Keys and values are two-letter country codes, and several countries share a region: "MX"
     * gives "ES" and "CH" gives "DE". A code that is not listed gives null from get.
     */
    public static final Map<String, String> countryRegions;

    static {

        // Guava's builder throws from build() if a key is put twice, so each country code may
        // appear only once.
        final com.google.common.collect.ImmutableMap.Builder<String, String> builder = com.google.common.collect.ImmutableMap.builder();

        builder.put("KE", "GB");
        builder.put("CM", "GB");
        builder.put("CD", "FR");
        builder.put("DZ", "SA");
        builder.put("EG", "SA");
        builder.put("ZA", "GB");
        builder.put("CI", "FR");
        builder.put("NG", "GB");
        builder.put("TG", "FR");
        builder.put("JM", "US");
        builder.put("MX", "ES");
        builder.put("CA", "US");
        builder.put("US", "US");
        builder.put("AR", "ES");
        builder.put("BR", "PT");
        builder.put("CL", "ES");
        builder.put("CO", "ES");
        builder.put("KZ", "RU");
        builder.put("UZ", "RU");
        builder.put("CN", "CN");
        builder.put("JP", "JP");
        builder.put("KR", "KR");
        builder.put("TW", "TW");
        builder.put("ID", "US");
        builder.put("MY", "US");
        builder.put("PH", "US");
        builder.put("SG", "US");
        builder.put("TH", "TH");
        builder.put("VN", "VN");
        builder.put("AF", "IR");
        builder.put("IN", "GB");
        builder.put("IR", "IR");
        builder.put("PK", "US");
        builder.put("IQ", "SA");
        builder.put("QA", "SA");
        builder.put("SA", "SA");
        builder.put("TR", "TR");
        builder.put("AE", "SA");
        builder.put("HU", "HU");
        builder.put("RU", "RU");
        builder.put("DK", "GB");
        builder.put("IE", "GB");
        builder.put("NO", "GB");
        builder.put("SE", "GB");
        builder.put("GB", "GB");
        builder.put("IT", "IT");
        builder.put("PT", "PT");
        builder.put("ES", "ES");
        builder.put("BE", "NL");
        builder.put("FR", "FR");
        builder.put("DE", "DE");
        builder.put("NL", "NL");
        builder.put("CH", "DE");
        builder.put("AU", "GB");
        builder.put("NZ", "GB");

        // The built map keeps insertion order and rejects any change with
        // UnsupportedOperationException.
        countryRegions = builder.build();

    }

    public final static Integer smallLimit = 10;
    public final static Integer largeLimit = 100;

}
