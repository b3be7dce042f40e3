// Stand-in for web.common.android.shortcut.ShortcutIcons (an in-house module that is not published): the
// home-screen icon of a URL, a coloured disc with the first letter of its host.
package web.common.android.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.util.Locale;

import web.common.android.url.HostUtils;

public final class ShortcutIcons {
    private ShortcutIcons() {
    }

    /** Gives a URL without a scheme the http scheme. */
    public static String normalizeUrl(String url) {
        String u = url.trim();
        return Uri.parse(u).getScheme() == null ? "http://" + u : u;
    }

    public static Bitmap getIcon(Context context, String url) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        String host = HostUtils.normalizeHost(Uri.parse(url).getHost());
        if (host == null || host.isEmpty()) host = url;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] hsv = {(host.hashCode() & 0x7fffffff) % 360, 0.6f, 0.8f};
        paint.setColor(Color.HSVToColor(hsv));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        String letter = host.isEmpty() ? "?" : host.substring(0, 1).toUpperCase(Locale.ROOT);
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return bitmap;
    }
}
