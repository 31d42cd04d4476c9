/*
 * Read-only here: findAlias joins issuer and serial number with "|" into one key of the
 * "certificate_metadata" preferences. For example, issuer "CN=A" and serial "12" look up key
 * "CN=A|12".
 */
package net.quaritor.mobicontrol.cert;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * The key-store aliases of installed certificates, kept in the app's preferences under
 * "issuer|serial number".
 */
public class CertificateMetadataStorage {
    private final SharedPreferences preferences;

    @Inject
    public CertificateMetadataStorage(final Context context) {
        this.preferences = context.getSharedPreferences("certificate_metadata", Context.MODE_PRIVATE);
    }

    /** Null when no certificate of that issuer and serial number is known. */
    public String findAlias(final String issuer, final String serialNumber) {
        return preferences.getString(issuer + "|" + serialNumber, null);
    }
}
