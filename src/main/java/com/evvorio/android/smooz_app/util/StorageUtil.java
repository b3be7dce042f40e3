/*
 * File helpers for the app. Bundles are stored as raw Parcel bytes in the no-backup directory and
 * read back by filename, and JPEG leftovers are purged from the no-backup and files directories.
 * Views are saved as JPEG screenshots to external storage, and shared public folders are resolved
 * or created. Most failures are logged to Crashlytics or printed rather than thrown, so callers
 * see null or no effect; getPublicDirectory instead throws IllegalStateException. saveBundle,
 * loadBundle and deleteFile must be given the same filename to act on the same file.
 */
package com.evvorio.android.smooz_app.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;

import com.evvorio.android.smooz_app.common.platform.Logger;
import com.crashlytics.android.Crashlytics;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtil {

    public static void saveBundle(Application application, Bundle bundle, String filename) {
        // The file sits in getNoBackupFilesDir, so Android's automatic backup leaves it out.
        File bundleFile = new File(getNoBackupDir(application), filename);

        FileOutputStream bundleWrite = null;
        try {
            bundleWrite = new FileOutputStream(bundleFile);
            Parcel parc = Parcel.obtain();
            parc.writeBundle(bundle);
            // The bytes are Parcel's in-memory form, and only loadBundle reads them back, through
            // unmarshall.
            byte[] bytes = parc.marshall();
            bundleWrite.write(bytes);
            bundleWrite.flush();
            parc.recycle();
        } catch (IOException e) {
            Crashlytics.logException(e);
        } finally {
            closeQuietly(bundleWrite);
        }
    }

    public static Bundle loadBundle(Application application, String filename) {
        File bundleFile = new File(getNoBackupDir(application), filename);

        FileInputStream bundleRead = null;
        try {
            bundleRead = new FileInputStream(bundleFile);
            Parcel parcel = Parcel.obtain();

            // The buffer is sized from the channel so the whole file fits in one read. The int
            // cast limits this to files under 2 GB.
            byte[] bytes = new byte[(int) bundleRead.getChannel().size()];
            //noinspection ResultOfMethodCallIgnored
            bundleRead.read(bytes, 0, bytes.length);
            parcel.unmarshall(bytes, 0, bytes.length);
            // The position must be reset to 0 after unmarshall, or readBundle would start at the
            // end of the data.
            parcel.setDataPosition(0);
            // The application class loader lets custom Parcelable values in the bundle be rebuilt.
            Bundle bundle = parcel.readBundle(application.getClassLoader());
            bundle.putAll(bundle);
            parcel.recycle();
            return bundle;
        } catch (FileNotFoundException e) {
            // A missing file is logged only at debug level, and the method then returns null
            // below.
            Logger.instance.debug("Unable to read bundle from storage");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bundleRead);
        }

        return null;
    }

    /**
     * Null is accepted because a stream whose constructor threw is still null when the finally
     * block runs.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Application application, String filename) {
        File bundleFile = new File(getNoBackupDir(application), filename);
        if (bundleFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            bundleFile.delete();
        }
    }

    public static void deleteJpegFiles(Application application) {
        File directory = getNoBackupDir(application);

        if (directory.exists()) {
            File[] files = directory.listFiles();

            for (File file: files) {
                // Matching uses contains, so a name such as "a.jpeg.bak" is also deleted, while
                // ".jpg" files are kept.
                if (file.getName().contains(".jpeg")) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }

        // Only this second pass is wrapped in try. An exception here is logged, while one from the
        // first loop reaches the caller.
        try {
            directory = application.getFilesDir();

            if (directory.exists()) {
                for (File file: directory.listFiles()) {
                    if (file.getName().contains(".jpeg")) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Path of the shared public folder of the given type (Environment.DIRECTORY_DOWNLOADS, ...),
     * created when missing.
     */
    public static String getPublicDirectoryPath(String type) {
        // Unlike getPublicDirectory, a failed mkdirs is ignored and the path is returned anyway.
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists()) dir.mkdirs();
        return dir.getPath();
    }

    public static File getNoBackupDir(Application application) {
        return application.getNoBackupFilesDir();
    }

    public static void saveScreenshot(Application application, View v) {
        // The timestamp has one-second precision, so two screenshots taken in the same second
        // share a name, and the later one replaces the earlier after the delete below.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                Locale.getDefault());

        final Date date = new Date();
        final String timestamp = dateFormat.format(date);

        if (v != null) {

            try {
                final String path = Environment.getExternalStorageDirectory().toString();
                final File directory = new File(path);
                directory.mkdirs();
                final String name = "screenshot-" + timestamp + ".jpg";
                final File screenshot = new File(directory, name);
                if (screenshot.exists()) {
                    screenshot.delete();
                }

                final FileOutputStream output = new FileOutputStream(screenshot);

                // The drawing cache makes getDrawingCache render the view into a bitmap. If it
                // returns null, nothing is compressed and an empty file is still written and
                // scanned.
                v.setDrawingCacheEnabled(true);

                Bitmap b = v.getDrawingCache();
                if (b != null) {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    v.setDrawingCacheEnabled(false);
                }

                output.flush();
                output.close();

                // Scanning adds the new file to the media store so that gallery apps can list it.
                MediaScannerConnection.scanFile(
                        application,
                        new String[] { screenshot.getPath() },
                        new String[] { "image/jpeg", "image/png" },
                        new ScreenshotScanListener());

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Every failure here throws IllegalStateException: a null directory, a path that exists as a
     * regular file, or a failed mkdirs.
     */
    public static String getPublicDirectory(String type) {
        final File dir = Environment.getExternalStoragePublicDirectory(type);
        if (dir == null) {
            throw new IllegalStateException("Failed to get external storage public directory");
        } else if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IllegalStateException(dir.getAbsolutePath() +
                        " already exists and is not a directory");
            }
        } else {
            if (!dir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " +
                        dir.getAbsolutePath());
            }
        }
        return dir.getAbsolutePath();
    }

    public static void scanFile(
            final Context context,
            final String directory,
            final String name) {
        final File file = new File(directory, name);
        // The task deletes the file before scanning, and it runs off the main thread through
        // AsyncTask.
        new DeleteAndScanTask(file, context).execute();
    }

}
