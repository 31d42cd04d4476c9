/*
 * A developer entry point run as a JUnit test. It points the ProfileApi setting at a local
 * ProfileServer, registers the enterprise service host and launches Main. After letting queued
 * work run for about a second, it lays out the window at 480×800. It then prints every visible
 * non-empty text and saves the drawing as a PNG.
 */
package net.quaritor.mobicontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.quaritor.ds.ProfileServer;
import net.quaritor.mobicontrol.enterprise.EnterpriseServiceHost;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the program the way Android does, with Robolectric as its host: the manifest's
 * Application, the stand-ins the host supplies, then the launcher activity. Prints the texts
 * on screen and writes a screenshot to target/screenshot.png. The deployment server's profile
 * stand-in serves the profiles of stubs/profiles.json. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File profiles = new File("target/profiles.json");
        // REPLACE_EXISTING lets each run start from a fresh copy of the source file, overwriting
        // the copy from the last run.
        Files.copy(new File("stubs/profiles.json").toPath(), profiles.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The endpoint is stored before Main is built, so the activity and anything it starts see
        // it from the outset.
        BaseApplication.getInjector().getInstance(SettingsStorage.class).setValue(SettingsKey.create("ServiceConfig",
                "ProfileApi"), SettingsValue.fromString(new ProfileServer(profiles).getEndpoint()));
        EnterpriseServiceHost.register(RuntimeEnvironment.getApplication());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Twenty rounds of a 50 ms sleep plus a looper idle give background threads about one
        // second to post results. Each idle then runs those results on the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View decor = main.getWindow().getDecorView();
        // EXACTLY specs fix the decor at 480×800 to match the bitmap below, and layout must follow
        // measure before the draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // When a view is not VISIBLE, it is skipped together with its whole subtree, so hidden
        // texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, and views are visited depth-first in child index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
