/*
 * Kinds of screenshot event; only the attachment kind exists.
 */
package com.helpshift.support.fragments;

public enum ScreenshotType {
    SCREENSHOT_ATTACHMENT
}
