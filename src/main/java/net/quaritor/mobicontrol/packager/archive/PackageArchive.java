/*
 * Opens a package file as a zip and parses its manifest into application entries, file entries and
 * two uninstall texts. Before the constructor returns, it extracts each listed entry into one
 * unpack folder under the storage root. Entries hold a reference to the archive's parameter map,
 * so parameters set later with setInstallParameters still appear in their target paths. The zip
 * itself is closed when the constructor ends, and the caller must call close to delete what was
 * extracted.
 */
package net.quaritor.mobicontrol.packager.archive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import com.google.common.io.Files;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.packager.exceptions.PackageException;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;

/**
 * A .pcg package: a zip archive whose text entry "manifest" holds one line for each part,
 * "app|file name||flags", "file|file name|target path|flags", "uninstall_start|text" or
 * "uninstall_end|text". Opening it unpacks the listed files into a folder of the storage root
 * ({@link #getUnpackedFile}); close() deletes them again.
 */
public class PackageArchive {
    private static final String MANIFEST_ENTRY = "manifest";
    /**
     * Shared by every archive; getUnpackedFile builds all extraction paths under it.
     */
    private static final String UNPACK_FOLDER = "pcg_unpacked";

    private final PackageManifest manifest = new PackageManifest();
    /**
     * Shared by reference with every entry, which reads it each time getTargetPath is called.
     */
    private final Map<String, String> parameters = new HashMap<>();
    /**
     * A file is added only after it has been fully written, so close deletes only those files.
     */
    private final List<File> unpackedFiles = new ArrayList<>();
    private final Logger logger;
    private String uninstallStartMessage;
    private String uninstallEndMessage;

    public PackageArchive(String path, FileSystem fileSystem, Logger logger, StorageEnvironment environment)
            throws IOException, PackageException {
        this.logger = logger;
        // A missing path or a directory becomes FileNotFoundException, which the install processor
        // treats as an IO failure rather than a bad package.
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        // try-with-resources closes the zip once unpacking ends; after that, callers work from the
        // unpacked files.
        try (ZipFile zip = new ZipFile(path)) {
            readManifest(zip);
            // Applications are unpacked before files, and an entry missing from the zip aborts the
            // constructor with PackageException.
            for (PackageEntry entry : manifest.getApplicationEntries()) {
                unpack(zip, entry, environment);
            }
            for (PackageEntry entry : manifest.getFileEntries()) {
                unpack(zip, entry, environment);
            }
        } catch (ZipException e) {
            // ZipException is an IOException; catching it here turns a corrupt zip into a bad
            // package instead of an IO failure.
            throw new PackageException(path + ": " + e.getMessage());
        }
    }

    private void readManifest(ZipFile zip) throws IOException, PackageException {
        final ZipEntry entry = zip.getEntry(MANIFEST_ENTRY);
        // An archive without the manifest entry is rejected before anything is unpacked.
        if (entry == null) {
            throw new PackageException("no " + MANIFEST_ENTRY);
        }
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            // Limit -1 keeps trailing empty fields, so "app|a.apk||0" gives four fields, with an
            // empty target path.
            final String[] fields = line.split("\\|", -1);
            // The text is everything after the first bar, so bars inside it survive:
            // "uninstall_start|a|b" gives "a|b". A later line of the same kind overwrites the
            // earlier one.
            if ("uninstall_start".equals(fields[0]) && fields.length > 1) {
                uninstallStartMessage = line.substring(fields[0].length() + 1);
            } else if ("uninstall_end".equals(fields[0]) && fields.length > 1) {
                uninstallEndMessage = line.substring(fields[0].length() + 1);
            } else if (fields.length == 4 && ("app".equals(fields[0]) || "file".equals(fields[0]))) {
                // The entry gets the parameters map itself, not a copy.
                final PackageEntry packageEntry = new PackageEntry(fields[1], fields[2], parseFlags(fields[3]), parameters);
                ("app".equals(fields[0]) ? manifest.getApplicationEntries() : manifest.getFileEntries()).add(packageEntry);
            } else if (!line.trim().isEmpty()) {
                // Blank lines are skipped; any other unrecognized line rejects the whole package.
                throw new PackageException("bad manifest line: " + line);
            }
        }
    }

    private static int parseFlags(String flags) throws PackageException {
        try {
            // Surrounding spaces are allowed, so " 4 " gives 4; an empty flags field throws.
            return Integer.parseInt(flags.trim());
        } catch (NumberFormatException e) {
            throw new PackageException("bad flags: " + flags);
        }
    }

    private void unpack(ZipFile zip, PackageEntry entry, StorageEnvironment environment)
            throws IOException, PackageException {
        final ZipEntry zipEntry = zip.getEntry(entry.getFileName());
        if (zipEntry == null) {
            throw new PackageException("missing " + entry.getFileName());
        }
        // The file name is used as a relative path under the unpack folder, so a name with folders
        // gets matching subfolders.
        final File file = getUnpackedFile(environment, entry.getFileName());
        Files.createParentDirs(file);
        try (InputStream in = zip.getInputStream(zipEntry)) {
            // Overwrites any file already at that path.
            Files.asByteSink(file).writeFrom(in);
        }
        unpackedFiles.add(file);
        logger.debug("[PackageArchive][unpack] %s", file);
    }

    /**
     * Static, so callers can locate an unpacked file from the environment alone, without an
     * archive instance.
     */
    public static File getUnpackedFile(StorageEnvironment environment, String fileName) {
        return new File(new File(environment.getStorageRoot(), UNPACK_FOLDER), fileName);
    }

    /**
     * Values put in place of their names (such as "%pkg%") in the entries' target paths.
     */
    public void setInstallParameters(Map<String, String> installParameters) {
        // Adds to the existing parameters and may overwrite them; it never clears them.
        parameters.putAll(installParameters);
    }

    public PackageManifest getManifest() {
        return manifest;
    }

    public String getUninstallStartMessage() {
        return uninstallStartMessage;
    }

    public String getUninstallEndMessage() {
        return uninstallEndMessage;
    }

    /**
     * Deletion results are ignored, and folders created for unpacking are left in place.
     */
    public void close() {
        for (File file : unpackedFiles) {
            file.delete();
        }
    }
}
