/*
 * One manifest line of type app or file: its name inside the archive, its raw target path and its
 * integer flags, plus the archive's live parameter map used to expand the path.
 */
package net.quaritor.mobicontrol.packager.archive;

import java.util.Map;

/**
 * An application or file of a package archive.
 */
public class PackageEntry {
    private final String fileName;
    private final String targetPath;
    private final int flags;
    private final Map<String, String> parameters;

    PackageEntry(String fileName, String targetPath, int flags, Map<String, String> parameters) {
        this.fileName = fileName;
        this.targetPath = targetPath;
        this.flags = flags;
        this.parameters = parameters;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The target path with the archive's install parameters put in.
     */
    public String getTargetPath() {
        String path = targetPath;
        // Replacements run in the map's iteration order, each on the previous result; with "%a%"
        // mapped to "x", "/sd/%a%/f" becomes "/sd/x/f".
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            path = path.replace(parameter.getKey(), parameter.getValue());
        }
        return path;
    }

    public boolean hasFlag(int flag) {
        // True if any bit of flag is set; with flags 5, hasFlag(4) is true and hasFlag(2) is
        // false.
        return (flags & flag) != 0;
    }
}
