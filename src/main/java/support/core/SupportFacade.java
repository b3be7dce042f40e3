/*
 * Public static entry point that forwards delegate registration, installation and push calls to
 * SupportImpl. installWithOptions turns InstallOptions into a map and routes through the
 * deprecated map-based install. SdkDelegate is the type accepted by setDelegate, and it lists the
 * install, reinstall, push-token and push-message callbacks.
 */
package support.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import support.core.exceptions.InstallException;

public class SupportFacade {

    public interface SdkDelegate {

        void install(Application app, String apiKey, String domain, String appId, Map<String,Object> config);

        void reinstall(Application app, String apiKey, String domain, String appId, Map<String,Object> config);

        void registerPushToken(Context context, String token);

        void handlePush(Context context, Intent intent);
    }

    public static void setDelegate(SdkDelegate delegate) {
        SupportImpl.setDelegate(delegate);
    }

    @Deprecated
    public static void install(Application app, String apiKey, String domain, String appId, Map<String, Object> config) throws InstallException {
        SupportImpl.install(app, apiKey, domain, appId, config);
    }

    /**
     * A null options produces an empty map instead of an error. Otherwise the entries of
     * options.toMap() are copied into a new HashMap before install is called.
     */
    public static void installWithOptions(Application app, String apiKey, String domain, String appId, InstallOptions options) throws InstallException {
        Map<String, Object> configMap = new HashMap<>();
        if (options != null) {
            configMap.putAll(options.toMap());
        }
        // Goes through the deprecated install, so both entry points reach SupportImpl.install the
        // same way and share its InstallException.
        install(app, apiKey, domain, appId, configMap);
    }

    public static void registerPushToken(Context context, String token) {
        SupportImpl.registerPushToken(context, token);
    }

    public static void handlePushMessage(Context context, Map<String, String> payload) {
        SupportImpl.handlePushMessage(context, payload);
    }
}
