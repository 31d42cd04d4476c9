// Stand-in for Amazon's enterprise policy metadata (com.amazon.policy.PolicyMetadata): named bundles.
package com.amazon.policy;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class PolicyMetadata {
    final Map<String, Bundle> values = new LinkedHashMap<>();

    public static PolicyMetadata newMetadata() {
        return new PolicyMetadata();
    }

    public PolicyMetadata addValue(String key, Bundle value) {
        values.put(key, value);
        return this;
    }
}
