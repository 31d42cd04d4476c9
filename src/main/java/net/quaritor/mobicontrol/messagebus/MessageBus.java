/*
 * Maps destination names to receivers and delivers posted messages to them on Android's main
 * thread. Registration and delivery share that map under the bus's own lock. Delivery copies the
 * list before calling anyone, so a receiver may register or unregister during receive without
 * disturbing the loop. A receiver that throws is logged and the others still get the message.
 */
package net.quaritor.mobicontrol.messagebus;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each message to the receivers registered for its destination, on the main looper.
 */
@Singleton
public class MessageBus {
    /**
     * Guarded by this; a list is created on first registration and stays, possibly empty, after
     * its receivers unregister.
     */
    private final Map<String, List<MessageReceiver>> receivers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Logger logger;

    @Inject
    public MessageBus(final Logger logger) {
        this.logger = logger;
    }

    public synchronized void registerListener(final String destination, final MessageReceiver receiver) {
        List<MessageReceiver> list = receivers.get(destination);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(destination, list);
        }
        // Registering the same receiver twice for one destination keeps a single entry, so it is
        // called once per message.
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public void registerListener(final String[] destinations, final MessageReceiver receiver) {
        for (String destination : destinations) {
            registerListener(destination, receiver);
        }
    }

    public synchronized void unregisterListener(final String destination, final MessageReceiver receiver) {
        final List<MessageReceiver> list = receivers.get(destination);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public void unregisterListener(final String[] destinations, final MessageReceiver receiver) {
        for (String destination : destinations) {
            unregisterListener(destination, receiver);
        }
    }

    /**
     * Delivers later on the main looper, to the receivers registered for the destination then.
     */
    public void sendMessage(final Message message) {
        // Returns at once, even on the main thread; delivery runs later on the main looper, in
        // posting order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(final Message message) {
        final List<MessageReceiver> targets;
        synchronized (this) {
            final List<MessageReceiver> list = receivers.get(message.getTarget());
            // The copy is taken under the lock and receivers run outside it, so registrations
            // changed meanwhile affect only later messages.
            targets = list == null ? new ArrayList<MessageReceiver>() : new ArrayList<>(list);
        }
        for (MessageReceiver receiver : targets) {
            try {
                receiver.receive(message);
            } catch (Exception e) {
                // Passing the exception last makes Logger append its stack trace.
                logger.error("[MessageBus][deliver] %s failed on %s", receiver, message, e);
            }
        }
    }
}
