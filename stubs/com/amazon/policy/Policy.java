// Stand-in for Amazon's enterprise policy value (com.amazon.policy.Policy): a named policy with its
// metadata.
package com.amazon.policy;

import java.util.ArrayList;
import java.util.List;

public class Policy {
    final String name;
    final List<PolicyMetadata> metadata = new ArrayList<>();

    private Policy(String name) {
        this.name = name;
    }

    public static Policy newPolicy(String name) {
        return new Policy(name);
    }

    public Policy addMetadata(PolicyMetadata value) {
        metadata.add(value);
        return this;
    }
}
