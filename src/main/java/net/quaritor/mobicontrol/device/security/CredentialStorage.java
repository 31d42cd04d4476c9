/*
 * Wraps the device's credential storage. isUsable asks KeyguardManager whether a secure lock
 * screen is set, unlock sends the user to the system's set-password screen, and reset empties the
 * app's Android key store.
 */
package net.quaritor.mobicontrol.device.security;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import java.security.KeyStore;
import java.util.Collections;

/**
 * The device's credential storage, which holds VPN credentials and certificates: usable once the
 * device has a secure lock screen.
 */
public class CredentialStorage {
    private final Context context;

    @Inject
    public CredentialStorage(final Context context) {
        this.context = context;
    }

    public boolean isUsable() {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }

    /** Asks the user to set a lock screen password, unless storage is usable and force is false. */
    public void unlock(final boolean force) {
        if (force || !isUsable()) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Context that
            // may not be an Activity.
            context.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Deletes the agent's keys; false when the key store cannot be opened. */
    public boolean reset() {
        try {
            final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // A key store must be loaded before it can be used; the Android key store takes no
            // input stream, hence null.
            keyStore.load(null);
            for (final String alias : Collections.list(keyStore.aliases())) {
                keyStore.deleteEntry(alias);
            }
            return true;
        } catch (final Exception e) {
            return false;
        }
    }
}
