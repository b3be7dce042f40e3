package support.core.platform;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class FileProviderHelper {
    private FileProviderHelper() {
    }

    /** An intent that views the file with the given type, with read access granted to the viewer. */
    public static Intent getViewIntent(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.evvorio.android.smooz_app.free.provider", file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
