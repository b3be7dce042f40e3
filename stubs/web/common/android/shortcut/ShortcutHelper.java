// Stand-in for web.common.android.shortcut.ShortcutHelper (an in-house module that is not published): pins a
// home-screen shortcut that opens the URL in this app, through ShortcutManagerCompat.
package web.common.android.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    public static void addShortcut(Context context, Bitmap icon, String url, String title, boolean blockingEnabled) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.putExtra("blocking_enabled", blockingEnabled);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, url)
                .setShortLabel(TextUtils.isEmpty(title) ? url : title)
                .setIcon(IconCompat.createWithBitmap(icon))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
