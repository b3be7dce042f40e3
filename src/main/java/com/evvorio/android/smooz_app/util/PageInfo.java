/*
 * Plain mutable record of a page's title, URL, host, favicon URL and date, with unchecked getters
 * and setters. Each field stays null until it is set.
 */
package com.evvorio.android.smooz_app.util;

import java.util.Date;

public class PageInfo {

    /**
     * The fields are package-private, so other classes in this package can also read and write
     * them directly.
     */
    String title;
    String url;
    String host;
    String faviconUrl;
    Date date;

    public String getHost() {
        return host;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public Date getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
