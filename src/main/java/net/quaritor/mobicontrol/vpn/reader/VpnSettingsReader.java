/*
 * Assembles one VpnProfile from the "VPN" settings section. The common connection settings and the
 * certificate references are read here. The client part and the protocol part are handed to
 * readers chosen from two injected maps. An empty profile name or a missing reader aborts with
 * VpnSettingsReaderException, and no partial profile is returned.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.inject.Inject;

import java.util.Map;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.vpn.VpnCertificates;
import net.quaritor.mobicontrol.vpn.VpnProfile;
import net.quaritor.mobicontrol.vpn.VpnSettings;

/**
 * Reads profile number index: its settings and certificates, its client part through the client
 * reader of its "AccountName" and its protocol part through the protocol reader of its "TypeName".
 */
public class VpnSettingsReader extends BaseSettingsReader {
    /**
     * Keyed by the value of the AccountName setting; the chosen reader gets that same name back as
     * its first argument.
     */
    private final Map<String, VpnClientSettingsReader> clientReaders;
    /**
     * Keyed by the value of the TypeName setting.
     */
    private final Map<String, VpnProtocolSettingsReader> protocolReaders;

    @Inject
    public VpnSettingsReader(final SettingsStorage storage,
                             final Map<String, VpnClientSettingsReader> clientReaders,
                             final Map<String, VpnProtocolSettingsReader> protocolReaders) {
        super(storage);
        this.clientReaders = clientReaders;
        this.protocolReaders = protocolReaders;
    }

    public VpnProfile read(final int index) throws VpnSettingsReaderException {
        final String profileName = getString("ProfileName", index);
        final String accountName = getString("AccountName", index);
        final String typeName = getString("TypeName", index);
        final VpnClientSettingsReader clientReader = clientReaders.get(accountName);
        final VpnProtocolSettingsReader protocolReader = protocolReaders.get(typeName);
        // The checks run in a fixed order, so an empty profile name is the error reported even
        // when both readers are missing too.
        if (StringUtils.isEmpty(profileName)) {
            throw new VpnSettingsReaderException("No profile name");
        }
        if (clientReader == null) {
            throw new VpnSettingsReaderException("No reader for account " + accountName);
        }
        if (protocolReader == null) {
            throw new VpnSettingsReaderException("No reader for type " + typeName);
        }
        // The two readers run only after all three checks pass. ServerName, UserName, UserDomain,
        // Password and the certificate fields are optional and pass through as null when absent.
        return new VpnProfile(
                new VpnSettings(profileName, getString("ServerName", index), getString("UserName", index),
                        getString("UserDomain", index), getString("Password", index)),
                clientReader.read(accountName, index),
                protocolReader.read(index),
                new VpnCertificates(getString("CaCertificateIssuer", index), getString("CaCertificateSerialNumber", index),
                        getString("UserCertificateIssuer", index), getString("UserCertificateSerialNumber", index)));
    }
}
