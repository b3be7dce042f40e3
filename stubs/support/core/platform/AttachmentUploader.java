// Stand-in for the support-chat SDK's attachment upload: no support server exists here, so the file stays where
// it is and its path is the upload's result, handed over on the main thread.
package support.core.platform;

import android.os.Handler;
import android.os.Looper;

import com.helpshift.support.fragments.attachments.ResultCallback;

import java.io.File;

public class AttachmentUploader {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The result is the file's path, or null when there is no such file. */
    public void upload(String path, String name, ResultCallback callback) {
        String result = path != null && new File(path).isFile() ? path : null;
        handler.post(() -> callback.onResult(result));
    }
}
