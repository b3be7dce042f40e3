// Stand-in for web.common.android.url.HostUtils (an in-house module that is not published): host name clean-up.
package web.common.android.url;

import java.util.Locale;

public final class HostUtils {
    private HostUtils() {
    }

    /** Lower-cases the host and drops a leading "www.". */
    public static String normalizeHost(String host) {
        if (host == null) return null;
        String h = host.trim().toLowerCase(Locale.ROOT);
        return h.startsWith("www.") ? h.substring(4) : h;
    }
}
