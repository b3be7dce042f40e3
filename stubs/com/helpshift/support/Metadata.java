// Stand-in for the support-chat SDK's custom metadata (a map of values sent along with a conversation).
package com.helpshift.support;

import java.util.HashMap;
import java.util.Map;

public class Metadata {
    final Map<String, Object> values;

    public Metadata(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }
}
