// Stand-in for the support-chat SDK's per-call configuration: only the custom metadata is used.
package com.helpshift.support;

public class ApiConfig {
    final Metadata metadata;

    private ApiConfig(Metadata metadata) {
        this.metadata = metadata;
    }

    public static class Builder {
        private Metadata metadata;

        public Builder setCustomMetadata(Metadata metadata) {
            this.metadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(metadata);
        }
    }
}
