package support.core;

import support.core.util.Validator;

/**
 * Configuration values are held by this object.
 */
public class SdkConfig {

    private String apiKey;
    private String domain;
    private String platformId;
    private String appId;

    public String getApiKey() {
        return apiKey;
    }

    public String getDomain() {
        return domain;
    }

    public String getPlatformIdKey() {
        return apiKey;
    }

    public String getPlatformId() {
        return platformId;
    }

    private SdkConfig(Builder builder) {
        this.apiKey = builder.apiKey;
        this.domain = builder.domain;
        this.platformId = builder.platformId;
        this.appId = builder.appId;
    }

    /**
     * Builder class used to create instances of {@link SdkConfig}.
     */
    public static final class Builder {

        private String apiKey;
        private String domain;
        private String platformId;
        private String appId;

        /**
         * Keeps the api key and domain only when both pass validation.
         */
        public Builder(String apiKey, String domain) {
            // Both values are kept or neither is. If either check fails, apiKey and domain stay
            // null, and build still succeeds with those nulls.
            if (Validator.isValidApiKey(apiKey) && Validator.isValidDomain(domain)) {
                this.apiKey = apiKey;
                this.domain = domain;
            }
        }

        /**
         * Not validated. It stays null if never set, and a repeated call replaces the earlier
         * value.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Not validated. It stays null if never set, and a repeated call replaces the earlier
         * value.
         */
        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        /**
         * Constructs a new Sdk Config with the current options.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
