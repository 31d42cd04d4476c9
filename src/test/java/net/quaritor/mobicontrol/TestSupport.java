package net.quaritor.mobicontrol;

import android.content.Context;

import com.google.common.io.Files;
import com.google.inject.Injector;

import net.quaritor.ds.DeploymentServer;
import net.quaritor.mobicontrol.pipeline.ExecutionPipeline;
import net.quaritor.mobicontrol.pipeline.ExecutionTask;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

/** Setup the area tests share. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Waits for the pipeline's tasks, then runs the bus. */
    public static void drain(final Injector injector) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        injector.getInstance(ExecutionPipeline.class).submit(new ExecutionTask<Void, RuntimeException>() {
            @Override
            protected void executeInternal() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /** What the deployment server stand-in has received so far. */
    public static String serverRecord(final Context context) throws Exception {
        final File record = new File(context.getFilesDir(), DeploymentServer.RECORD_FILE);
        return record.exists() ? Files.asCharSource(record, UTF_8).read() : "";
    }
}
