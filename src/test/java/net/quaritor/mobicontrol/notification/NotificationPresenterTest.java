/*
 * Checks that NotificationPresenter turns a NotificationBuilder spec into a posted notification.
 * The notification must carry the agent's title, the message text, the requested flags, the
 * vibration pattern and a content intent that starts its activity, and cancel must remove it by
 * id. It also checks that build rejects a spec that lacks an id or a message.
 */
package net.quaritor.mobicontrol.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationPresenterTest {

    @Test
    public void showsSpecThatOpensItsIntentAndCancelsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationPresenter presenter = BaseApplication.getInjector().getInstance(NotificationPresenter.class);
        Intent intent = new Intent(app, Main.class);

        // After resetId, the notification is looked up below under 588395555.
        presenter.showSpec(new NotificationBuilder().resetId().setMessage("Update ready").setIntent(intent)
                .setVibrate().setShowLights().setAutoCancel().setCancelPrevious().build());

        Notification notification = shadowOf(manager).getNotification(588395555);
        assertEquals("Device Agent", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Update ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only these three flags are masked, so any other bits set on the notification do not
        // affect the comparison.
        int flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        assertEquals(flags, notification.flags & flags);
        assertArrayEquals(new long[]{0, 150, 50, 75, 50}, notification.vibrate);

        // A second notification under id 2 is posted before the first one's intent is sent; the
        // first intent still opens Main.
        presenter.showSpec(new NotificationBuilder().setId(2).setMessage("Second").setIntent(intent).build());
        notification.contentIntent.send();
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Cancelling by id removes that notification from the manager.
        presenter.cancel(588395555);
        assertNull(shadowOf(manager).getNotification(588395555));
    }

    @Test
    public void refusesSpecWithoutIdOrMessage() {
        for (NotificationBuilder builder : new NotificationBuilder[]{
                new NotificationBuilder().setMessage("m"), new NotificationBuilder().setId(7)}) {
            try {
                builder.build();
                // fail is reached only if build returns without throwing.
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
