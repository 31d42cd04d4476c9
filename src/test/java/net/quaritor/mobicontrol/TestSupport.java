/*
 * Static helpers shared by Robolectric tests. They install packages in the shadow package manager
 * and wait on the execution pipeline and the main looper. They also read what the deployment
 * server has recorded.
 */
package net.quaritor.mobicontrol;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.common.io.Files;
import com.google.inject.Injector;

import net.quaritor.ds.DeploymentServer;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set-up that the tests of several packages share. */
public final class TestSupport {
    /**
     * No instances are made; all members are static.
     */
    private TestSupport() {
    }

    /** Installs an application, with a main activity of this category unless null. */
    public static void install(final Context context, final String packageName, final String category, final boolean system) {
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only the system flag can be set, so every other ApplicationInfo flag is clear.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The data directory sits beside this app's own and is named after the package, for
        // example <parent>/com.example.one, which tests can write into.
        info.applicationInfo.dataDir = new File(context.getDataDir().getParentFile(), packageName).getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // With a null category no activity is registered, so getLaunchIntentForPackage finds
        // nothing for the package.
        if (category != null) {
            // The activity class is always the package name plus ".Main".
            final ComponentName main = new ComponentName(packageName, packageName + ".Main");
            final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(category);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Waits for the pipeline's tasks, then runs the bus. */
    public static void drain(final Injector injector) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The marker task counts down the latch when the pipeline runs it. The 10 second bound
        // makes a stuck pipeline fail the test through assertTrue.
        injector.getInstance(ExecutionPipeline.class).submit(new ExecutionTask<Void, RuntimeException>() {
            @Override
            protected void executeInternal() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Afterwards, whatever those tasks posted to the main looper is run.
        ShadowLooper.idleMainLooper();
    }

    /** What the deployment server stand-in has received so far. */
    public static String serverRecord(final Context context) throws Exception {
        final File record = new File(context.getFilesDir(), DeploymentServer.RECORD_FILE);
        // When the record file is absent, nothing was received and the result is an empty string.
        return record.exists() ? Files.asCharSource(record, UTF_8).read() : "";
    }

    /** Runs the main looper until the condition holds, while background work finishes. */
    public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // This runs at most 1000 rounds of 10 ms, about ten seconds. It returns without failing if
        // the condition never holds, so callers must assert the condition afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
