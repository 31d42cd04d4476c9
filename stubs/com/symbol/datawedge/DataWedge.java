// Stand-in for DataWedge, the scanner service app of Motorola and Zebra devices (not here), which
// apps reach by broadcasts under an API prefix. It answers the enumerate-scanners broadcast with
// the scanners a run gives it and records each broadcast it gets ("ACTION_x PARAMETER").
package com.symbol.datawedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataWedge extends BroadcastReceiver {
    public static final String ZEBRA = "com.symbol.datawedge.api.";
    public static final String MOTOROLA = "com.motorolasolutions.emdk.datawedge.api.";
    private static final String ENUMERATE = "ACTION_ENUMERATESCANNERS";

    private final String prefix;
    private final String[] scanners;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public DataWedge(final String prefix, final String... scanners) {
        this.prefix = prefix;
        this.scanners = scanners;
    }

    /** Starts listening, as the app does on the device. */
    public void install(final Context context) {
        final IntentFilter filter = new IntentFilter(prefix + ENUMERATE);
        filter.addAction(prefix + "ACTION_SOFTSCANTRIGGER");
        filter.addAction(prefix + "ACTION_SCANNERINPUTPLUGIN");
        context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
    }

    public List<String> getReceived() {
        return received;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction().substring(prefix.length());
        final String parameter = intent.getStringExtra(prefix + "EXTRA_PARAMETER");
        received.add(parameter == null ? action : action + " " + parameter);
        if (ENUMERATE.equals(action)) {
            context.sendBroadcast(new Intent(prefix + "ACTION_ENUMERATEDSCANNERLIST")
                    .putExtra("DWAPI_KEY_ENUMERATEDSCANNERLIST", scanners));
        }
    }
}
