/*
 * Base for bus listeners that react to a relayed system broadcast: receive pulls the Intent out of
 * the message's extra data and passes it, together with the injected Context, to the subclass's
 * onProcess.
 */
package net.quaritor.mobicontrol.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;

import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;

/**
 * Receives a system broadcast that {@link SystemBroadcastRelay} put on the bus and hands its Intent
 * to {@link #onProcess}.
 */
@Managed
public abstract class BaseBroadcastListener implements MessageReceiver {
    public static final String BROADCAST_MESSAGE = "broadcast_message";

    private final Context context;

    protected BaseBroadcastListener(Context context) {
        this.context = context;
    }

    @Override
    public void receive(Message message) {
        // The Context passed on is the one given at construction, not the one the original
        // broadcast receiver got.
        onProcess(context, message.getExtraData().getParcelable(BROADCAST_MESSAGE));
    }

    protected abstract void onProcess(Context context, Intent intent);
}
