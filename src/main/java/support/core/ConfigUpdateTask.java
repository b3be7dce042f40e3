/*
 * Runnable that calls the delegate's reinstall with the stored application, api key, domain, app
 * id and config map, but only while SupportCore.initialized is still false.
 */
package support.core;

import android.app.Application;

import support.core.util.SupportCore;

import java.util.Map;

final class ConfigUpdateTask implements Runnable {

    final Application application;
    final String apiKey;
    final String domain;
    final String appId;
    final Map config;

    ConfigUpdateTask(Application application, String apiKey, String domain, String appId, Map config) {
        this.application = application;
        this.apiKey = apiKey;
        this.domain = domain;
        this.appId = appId;
        this.config = config;
    }

    @Override
    public void run() {
        // Once InstallTask has set the flag to true, this returns without calling reinstall.
        if (SupportCore.initialized.get()) {
            return;
        }
        SupportImpl.delegate.reinstall(application, apiKey, domain, appId, config);
    }
}
