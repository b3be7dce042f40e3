/*
 * Runnable that installs the SDK unless SupportCore.initialized is already true. It first applies
 * the config through SupportImpl.configure with the application context. It then logs one block
 * with the delegate's class name, domain, config, package name, OS level and device, and passes
 * the stored values to the delegate's install. Only after install returns does it flip the flag to
 * true, which makes later InstallTask and ConfigUpdateTask runs return early.
 */
package support.core;

import android.app.Application;
import android.os.Build;

import support.core.util.Logger;
import support.core.util.SupportCore;

import java.util.Map;

final class InstallTask implements Runnable {

    final Application application;
    final Map config;
    final String domain;
    final String apiKey;
    final String appId;
    final String platformId;

    InstallTask(Application application, Map config, String domain, String apiKey, String appId, String platformId) {
        this.application = application;
        this.config = config;
        this.domain = domain;
        this.apiKey = apiKey;
        this.appId = appId;
        this.platformId = platformId;
    }

    @Override
    public void run() {
        if (SupportCore.initialized.get()) {
            return;
        }
        SupportImpl.configure(application.getApplicationContext(), config);
        // The config.toString() call here means a null config, if configure returns, throws a
        // NullPointerException before the delegate's install is reached.
        Logger.log("Helpshift_CoreInternal", "Helpshift install :\n Flavor : " +
                SupportImpl.delegate.getClass().getSimpleName() +
                "\n Domain : " + domain +
                "\n Config : " + config.toString() +
                "\n Package Id : " + application.getPackageName() +
                "\n SDK version : 7.5.0" +
                "\n OS version : " + android.os.Build.VERSION.SDK_INT +
                "\n Device : " + Build.DEVICE);

        SupportImpl.delegate.install(application, apiKey, appId, platformId, config);
        // Because this runs after install, an exception thrown by install leaves the flag false,
        // so a later task still runs its body.
        SupportCore.initialized.compareAndSet(false, true);
    }
}
