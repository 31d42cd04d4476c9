// Stand-in for the Intermec AIDC SDK (on the device, not here): the device configuration service.
// A read command is {command, group, field}; the reply echoes it, then holds the value's length
// (two bytes, big-endian) and the value's text. A run sets the values (e.g. the engine version).
package com.intermec.aidc;

import android.os.RemoteException;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DcsProxy {
    private static final Map<Integer, String> VALUES = new ConcurrentHashMap<>();

    private DcsProxy() {
    }

    public static void setValue(final int group, final int field, final String value) {
        VALUES.put(group << 8 | field, value);
    }

    public static byte[] sendReadCommand(final String target, final byte[] command) throws RemoteException, JSONException {
        final String value = VALUES.get(command[1] << 8 | command[2]);
        if (!AidcManager.isInstalled() || value == null) {
            throw new RemoteException("no value " + target + " " + command[1] + "/" + command[2]);
        }
        final byte[] text = value.getBytes(StandardCharsets.US_ASCII);
        final byte[] reply = new byte[5 + text.length];
        System.arraycopy(command, 0, reply, 0, 3);
        reply[3] = (byte) (text.length >> 8);
        reply[4] = (byte) text.length;
        System.arraycopy(text, 0, reply, 5, text.length);
        return reply;
    }
}
