/*
 * Scan-completion callback passed by StorageUtil.saveScreenshot. It ignores the reported path and
 * URI.
 */
package com.evvorio.android.smooz_app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScreenshotScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
