package net.quaritor.mobicontrol;

import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBuildsInjectorAndMainShowsTitle() {
        assertNotNull(BaseApplication.getInjector());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals("Profiles", main.getTitle().toString());
    }
}
