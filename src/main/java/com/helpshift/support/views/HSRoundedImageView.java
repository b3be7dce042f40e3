/*
 * Image view that loads a bitmap from a file path on the calling thread, decoding the whole file
 * without scaling.
 */
package com.helpshift.support.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image file at a path (a screenshot in the chat).
 */
public class HSRoundedImageView extends AppCompatImageView {
    public HSRoundedImageView(Context context) {
        super(context);
    }

    public HSRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An empty or unreadable path clears the image. */
    public void setImagePath(String path) {
        // decodeFile gives null for a missing or undecodable file, which clears the image the same
        // way an empty path does.
        setImageBitmap(path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path));
    }
}
