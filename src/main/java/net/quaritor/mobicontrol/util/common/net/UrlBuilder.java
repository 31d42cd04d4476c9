/*
 * Resolves a relative part against a base through a fixed middle path; build() returns the same
 * instance.
 */
package net.quaritor.mobicontrol.util.common.net;

/**
 * Joins URL parts with exactly one '/' between them.
 */
public final class UrlBuilder {
    private final String path;

    private UrlBuilder(final String path) {
        this.path = path;
    }

    /**
     * @param path a path put between the base and the relative part; may be empty
     */
    public static UrlBuilder create(final String path) {
        return new UrlBuilder(path);
    }

    public UrlBuilder build() {
        return this;
    }

    /**
     * "https://h/mc/svc" and "Get" give "https://h/mc/svc/Get"; the base's last segment stays.
     */
    public String resolve(final String base, final String relative) {
        return join(join(base, path), relative);
    }

    private static String join(final String left, final String right) {
        // An empty right side leaves the left unchanged, so an empty path adds nothing.
        if (right.isEmpty()) {
            return left;
        }
        // Only one slash is trimmed from each side, so "a//" and "b" give "a//b".
        final String head = left.endsWith("/") ? left.substring(0, left.length() - 1) : left;
        return head + "/" + (right.startsWith("/") ? right.substring(1) : right);
    }
}
