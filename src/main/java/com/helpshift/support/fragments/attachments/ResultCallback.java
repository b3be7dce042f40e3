/*
 * Single-method callback delivering an attachment upload result as a string.
 */
package com.helpshift.support.fragments.attachments;

/**
 * Receives the result of an attachment upload.
 */
public interface ResultCallback {
    void onResult(String result);
}
