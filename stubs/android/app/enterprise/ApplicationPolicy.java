// Stand-in for Samsung's application policy (android.app.enterprise.ApplicationPolicy): keeps the
// home-screen shortcuts it is given per home app, and copies an installed app's data directory
// to a file and back, so that a restore brings back what a backup saved.
package android.app.enterprise;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ApplicationPolicy {
    private final Context context;
    private final Map<String, Set<String>> shortcuts = new HashMap<>();

    public ApplicationPolicy(Context context) {
        this.context = context;
    }

    public synchronized boolean addHomeShortcut(String packageName, String homePackageName) {
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            return false;
        }
        // The shortcut is only recorded in this map here and no home screen changes; Samsung's
        // ApplicationPolicy places it on the launcher's home screen.
        shortcuts.computeIfAbsent(homePackageName, k -> new HashSet<>()).add(packageName);
        return true;
    }

    public synchronized boolean deleteHomeShortcut(String packageName, String homePackageName) {
        Set<String> home = shortcuts.get(homePackageName);
        return home != null && home.remove(packageName);
    }

    public boolean backupApplicationData(String packageName, String filePath) {
        File dataDir = dataDir(packageName);
        if (dataDir == null) {
            return false;
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(filePath))) {
            zipDir(zip, dataDir, "");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean restoreApplicationData(String packageName, String filePath) {
        File dataDir = dataDir(packageName);
        if (dataDir == null || !new File(filePath).isFile()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(filePath))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(dataDir, entry.getName());
                file.getParentFile().mkdirs();
                Files.asByteSink(file).writeFrom(zip);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File dataDir(String packageName) {
        try {
            String dir = context.getPackageManager().getApplicationInfo(packageName, 0).dataDir;
            return dir == null ? null : new File(dir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void zipDir(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                zipDir(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
    }
}
