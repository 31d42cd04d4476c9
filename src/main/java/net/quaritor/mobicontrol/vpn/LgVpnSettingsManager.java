/*
 * Applies VpnProfile objects to the device through the LGMDMManager API. setProfile checks the
 * profile's type, then either adds a new LGMDMVpnProfile or copies fresh values onto the one the
 * device already lists under the same name; deleteProfile and getProfiles use the same
 * enumeration. buildProfile and convertL2TpSettings turn PPTP or L2TP settings into the device's
 * numeric profile type, picking certificate, IKE ID or pre-shared-key fields by which certificates
 * are present and whether the model is in authentecModels. The device answers each add or modify
 * later with a broadcast, which vpnResultReceiver turns into a device-error message on the message
 * bus.
 */
package net.quaritor.mobicontrol.vpn;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.inject.Inject;
import com.lge.mdm.LGMDMManager;
import com.lge.mdm.config.LGMDMVpnProfile;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.admin.Admin;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.DeviceInfo;
import net.quaritor.mobicontrol.util.Preconditions;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.ds.message.MessageLevel;
import net.quaritor.mobicontrol.cert.CertificateMetadataStorage;

import org.jetbrains.annotations.NotNull;

public class LgVpnSettingsManager implements VpnManager {
    /**
     * Type names that getProfileType returns and supportedProfileTypes accepts; getProfileType
     * yields PPTP, L2TP, L2TP_IPSEC_PSK or L2TP_IPSEC_CRT.
     */
    public static final String PPTP_TYPE           = "PPTP";
    public static final String L2TP_TYPE           = "L2TP";
    public static final String L2TP_IPSEC_PSK_TYPE = "L2TP_IPSEC_PSK";
    public static final String L2TP_IPSEC_CRT_TYPE = "L2TP_IPSEC_CRT";
    public static final String IPSEC_EAP_TYPE = "IPSEC_EAP";

    private static final String LOG_TAG = "LG_MDM_VPN";

    @SuppressWarnings("CanBeFinal")
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[\\w\\-\\.]+@[\\w\\-\\.]+\\.[\\w]{2,}");
    @SuppressWarnings("CanBeFinal")
    private static final Pattern IPV4_PATTERN = Pattern.compile("(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])");
    /**
     * Only the full eight-group form with lowercase hex digits matches; compressed forms such as
     * ::1 and uppercase digits do not.
     */
    @SuppressWarnings("CanBeFinal")
    private static final Pattern IPV6_PATTERN = Pattern.compile("([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}");

    private final LGMDMManager        lgMdmManager;
    /**
     * Passed as the admin component to every LGMDMManager call in this class.
     */
    private final ComponentName       deviceAdmin;
    private final MessageBus          messageBus;
    private final CertificateMetadataStorage certificateMetadataStorage;
    private final Context             context;
    final         Logger              logger;

    /**
     * Filled once in the static block below and only read afterwards, by isSupportedProfile.
     */
    private final static Set<String>            supportedProfileTypes = new HashSet<>();
    static {
        supportedProfileTypes.add(PPTP_TYPE);
        supportedProfileTypes.add(L2TP_TYPE);
        supportedProfileTypes.add(L2TP_IPSEC_PSK_TYPE);
        supportedProfileTypes.add(L2TP_IPSEC_CRT_TYPE);
        supportedProfileTypes.add(IPSEC_EAP_TYPE);
    }

    /**
     * Compared with DeviceInfo.getModel() by exact, case-sensitive equality; only these models get
     * certificate and IKE ID fields, while all others fall back to the pre-shared key.
     */
    private final static Set<String>            authentecModels = new HashSet<>();

    static {
        authentecModels.add("VS930");
        authentecModels.add("VS930 4G");
        authentecModels.add("VS950");
        authentecModels.add("VS950 4G");
    }

    // ****************************************************
    // Construction
    // ****************************************************
    @Inject
    public LgVpnSettingsManager(
            LGMDMManager lgMdmManager,
            @Admin ComponentName deviceAdmin,
            Context context,
            MessageBus messageBus,
            CertificateMetadataStorage certificateMetadataStorage,
            Logger logger) {
        Preconditions.checkNotNull(lgMdmManager, "lgMdmManager parameter can't be null.");
        Preconditions.checkNotNull(deviceAdmin, "deviceAdmin parameter can't be null.");
        Preconditions.checkNotNull(messageBus, "messageBus parameter can't be null.");
        Preconditions.checkNotNull(certificateMetadataStorage, "certificateMetadataStorage parameter can't be null.");

        this.certificateMetadataStorage = certificateMetadataStorage;
        this.lgMdmManager = lgMdmManager;
        this.deviceAdmin = deviceAdmin;
        this.messageBus = messageBus;
        this.logger = logger;
        this.context = context;
        // vpnResultReceiver is already assigned here, because instance field initializers run
        // before the constructor body.
        context.registerReceiver(vpnResultReceiver, new IntentFilter("com.lge.mdm.intent.action.VPN_CONFIGURATION_RESULT"));
    }

    /**
     * Returns true only when a new profile was added or an existing one went through
     * updateProfile; an unsupported type returns false without touching the device. Any exception,
     * including the IllegalArgumentException from validateIkeId, is caught, sent as a DEVICE_ERROR
     * warning, and leaves the result false. True means the request reached LGMDMManager; whether
     * the device applied it arrives later through vpnResultReceiver.
     */
    @Override
    public boolean setProfile(@NotNull VpnProfile vpnProfile) {
        final String profileName = vpnProfile.getProfileName();
        boolean result = false;
        if (!isSupportedProfile(vpnProfile)) {
            logger.warn("[%s] VPN profile %s is not supported on this device", LOG_TAG, profileName);
            return false;
        }
        // Names the step in the error message; it becomes modifyProfile only once the replacement
        // profile is built, so failures while building still report addProfile.
        String op = "addProfile";
        try {
            LGMDMVpnProfile existingProfile = findProfileByName(profileName);
            if (existingProfile == null) {
                result = createProfile(vpnProfile);
            } else {
                // force=true skips buildProfile's early return of the existing profile, so a fresh
                // profile is built for comparison.
                LGMDMVpnProfile newProfile = buildProfile(vpnProfile, true);
                if (newProfile == null) {
                    logger.warn("[%s] Failed setting profile {Unknown error in setting profile}", LOG_TAG);
                } else {
                    op = "modifyProfile";
                    if (!updateProfile(profileName, existingProfile, newProfile)) {
                        logger.warn("[%s] Failed updating Vpn profile %s", LOG_TAG, profileName);
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            messageBus.sendMessage(DsMessage.create(context.getString(ConnectionMessages.error_vpn_config, op, e.getMessage()), MessageType.DEVICE_ERROR, MessageLevel.WARN));
        }
        return result;
    }

    /**
     * A name the device does not list is only logged at error level; nothing is thrown and the
     * caller gets no result.
     */
    @Override
    public void deleteProfile(final String profileName) {
        final LGMDMVpnProfile profile = findProfileByName(profileName);
        if (profile == null) {
            logger.error("[%s] Failed deleting VPN profile: %s [not found]", LOG_TAG, profileName);
        } else {
            lgMdmManager.deleteVpnProfile(deviceAdmin, profile);
            logger.info("[%s] Deleted VPN profile: %s", LOG_TAG, profileName);
        }
    }

    /**
     * Names come in the order enumVpnProfile lists them; a null or empty device list yields an
     * empty list, never null.
     */
    @Override
    public Collection<String> getProfiles() {
        List<String> result = new LinkedList<>();
        List<LGMDMVpnProfile> profiles = lgMdmManager.enumVpnProfile(deviceAdmin);
        if (profiles != null && !profiles.isEmpty()) {
            for (LGMDMVpnProfile profile : profiles) {
                result.add(profile.name);
            }
        }
        return result;
    }
    // ****************************************************
    // Private
    // ****************************************************

    /**
     * Check if a given profile is supported on the device.
     * @param vpnProfile vpn profile to check
     * @return true if supported
     */
    private boolean isSupportedProfile(VpnProfile vpnProfile) {
        // Needs a type getProfileType can name and API level 14 (ICE_CREAM_SANDWICH) or higher; a
        // VpnType that is neither PptpSettings nor L2tpSettings gives null and is rejected.
        String type = getProfileType(vpnProfile);
        return type != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && supportedProfileTypes.contains(type);
    }

    private boolean isAuthentecSupported() {
        // Reads the model on every call; convertL2TpSettings and updateProfile each call this
        // separately.
        return authentecModels.contains(DeviceInfo.getModel());
    }

    private boolean createProfile(final VpnProfile vpnProfile) {
        final String profileName = vpnProfile.getProfileName();
        boolean result = false;
        // setProfile has already found no match, so this repeats the device enumeration; a match
        // here throws and setProfile's catch reports it.
        Preconditions.checkArgument(findProfileByName(profileName) == null, "No known matching profile must exist");
        // With force=false buildProfile looks the name up a third time, finds nothing and builds;
        // a null result means an unsupported type, so nothing is added and false is returned.
        LGMDMVpnProfile newVpnProfile = buildProfile(vpnProfile, false);
        if (newVpnProfile != null) {
            lgMdmManager.addVpnProfile(deviceAdmin, newVpnProfile);
            logger.info("[%s] Created VPN profile: %s", LOG_TAG, profileName);
            result = true;
        }
        return result;
    }

    /**
     * Copies the new values onto the object returned by enumVpnProfile and passes that object to
     * modifyVpnProfile. Does not call the MDM when both profiles are equal.
     */
    private boolean updateProfile(final String profileName, LGMDMVpnProfile oldVpnProfile, LGMDMVpnProfile newVpnProfile) {
        // Starts true and is never cleared, so the caller gets true both when the device is
        // modified and when both profiles are equal.
        boolean result = true;
        logger.debug("[%s] Old Profile=%s, New Profile=%s", LOG_TAG, oldVpnProfile, newVpnProfile);
        Preconditions.checkNotNull(newVpnProfile, "newVpnProfile parameter can't be null.");
        Preconditions.checkNotNull(oldVpnProfile, "oldVpnProfile parameter can't be null.");
        if (!newVpnProfile.equals(oldVpnProfile)) {
            // Only these four fields, the type and the type-specific fields below are copied; any
            // other field on the enumerated object keeps the device's value.
            oldVpnProfile.name = newVpnProfile.name;
            oldVpnProfile.username = newVpnProfile.username;
            oldVpnProfile.password = newVpnProfile.password;
            oldVpnProfile.server = newVpnProfile.server;
            // On models outside authentecModels, types 2 and 5 become 1, and the change is written
            // onto newVpnProfile before the switch reads it.
            if (!isAuthentecSupported() && (newVpnProfile.type == 2 || newVpnProfile.type == 5)) {
                newVpnProfile.type = 1;
            }
            oldVpnProfile.type = newVpnProfile.type;

            // Copies only the fields the new type uses, and fields from the previous type stay on
            // oldVpnProfile: moving from type 2 to type 1 leaves ipsecUserCert set. Any type other
            // than 0, 1, 2 or 5 copies no extra fields.
            switch (newVpnProfile.type) {
            case 0:
                oldVpnProfile.mppe = newVpnProfile.mppe;
                break;
            case 1:
                oldVpnProfile.ipsecSecret = newVpnProfile.ipsecSecret;
                // On listed models, type 1 also carries the PSK template and the IKE ID, matching
                // what convertL2TpSettings sets.
                if (isAuthentecSupported()) {
                    oldVpnProfile.template = LGMDMVpnProfile.TEMPLATES.IPSEC_PSK_TEMPLATE_V1;
                    oldVpnProfile.ikeIdType = newVpnProfile.ikeIdType;
                    oldVpnProfile.IkeIdValue = newVpnProfile.IkeIdValue;
                }
                break;
            case 2:
                oldVpnProfile.template = LGMDMVpnProfile.TEMPLATES.IPSEC_CRT_TEMPLATE_V1;
                oldVpnProfile.ipsecUserCert = newVpnProfile.ipsecUserCert;
                oldVpnProfile.ipsecCaCert = newVpnProfile.ipsecCaCert;
                break;
            case 5:
                oldVpnProfile.ipsecCaCert = newVpnProfile.ipsecCaCert;
                oldVpnProfile.ikeIdType = newVpnProfile.ikeIdType;
                oldVpnProfile.IkeIdValue = newVpnProfile.IkeIdValue;
                break;
            }

            lgMdmManager.modifyVpnProfile(deviceAdmin, oldVpnProfile);
            logger.info("[%s] Modified VPN profile [profile=%s]", LOG_TAG, profileName);
        }

        return result;
    }

    /**
     * Returns the first profile whose name equals profileName exactly, or null when nothing
     * matches or the device lists no profiles; each call asks the device afresh.
     */
    private LGMDMVpnProfile findProfileByName(final String profileName) {
        List<LGMDMVpnProfile> vpnProfileList = lgMdmManager.enumVpnProfile(deviceAdmin);
        if (vpnProfileList == null || vpnProfileList.isEmpty()) {
            return null;
        }

        for (LGMDMVpnProfile profile : vpnProfileList) {
            if (profile.name.equals(profileName)) {
                return profile;
            }
        }

        return null;
    }

    /**
     * With force false, returns the device's existing profile of that name unchanged instead of
     * building one; with force true it always builds. Null means the type is unsupported. Name,
     * server, username and password pass through nullToEmpty, so none of them is left null.
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private LGMDMVpnProfile buildProfile(final VpnProfile vpnProfile, final boolean force) {
        String profileName = vpnProfile.getProfileName();
        if (!force) {
            LGMDMVpnProfile existingProfile = findProfileByName(profileName);
            if (existingProfile != null) {
                return existingProfile;
            }
        }
        if (!isSupportedProfile(vpnProfile)) {
            logger.error("[%s] Failed deriving LG Vpn profile, as type is not supported", LOG_TAG);
            return null;
        }
        final LGMDMVpnProfile profile = new LGMDMVpnProfile();
        profile.name = nullToEmpty(profileName);
        profile.server = nullToEmpty(vpnProfile.getSettings().getServerName());
        profile.username = nullToEmpty(vpnProfile.getUserName());
        profile.password = nullToEmpty(vpnProfile.getSettings().getPassword());
        // PPTP becomes type 0 with the MPPE flag; every other type that passes isSupportedProfile
        // comes from L2tpSettings, so the cast in convertL2TpSettings matches.
        if (nullToEmpty(getProfileType(vpnProfile)).equals(PPTP_TYPE)) {
            PptpSettings pptpSettings = (PptpSettings) vpnProfile.getType();
            profile.type = 0;
            profile.mppe = pptpSettings.isMppeEnabled();
        } else {
            convertL2TpSettings(vpnProfile, profile);
        }
        return profile;
    }

    /**
     * Picks the numeric type from the certificates: a user plus a CA certificate gives 2, a CA
     * certificate with a non-null IKE ID value gives 5, anything else gives 1. For example, a CA
     * certificate alone with an IKE ID value gives 5, while a user certificate without a CA
     * certificate gives 1. Types 2 and 5 survive only on authentecModels; elsewhere the else
     * branch turns them into 1.
     */
    private void convertL2TpSettings(final VpnProfile vpnProfile, final LGMDMVpnProfile profile) {
        L2tpSettings l2tpSettings = (L2tpSettings) vpnProfile.getType();
        VpnCertificates vpnCertificates = vpnProfile.getCertificates();
        profile.type = 1;
        if (vpnCertificates.hasUserCertificate() && vpnCertificates.hasCaCertificate()) {
            profile.type = 2;
        } else if (vpnCertificates.hasCaCertificate() && l2tpSettings.getIkeIdValue() != null) {
            profile.type = 5;
        }
        boolean lgAuthentecVpnSupported  = isAuthentecSupported();
        logger.info("[%s] VPN profile calculated=%s, Authentec VPN supported=%s", LOG_TAG, profile.type, lgAuthentecVpnSupported);
        if (lgAuthentecVpnSupported && ((profile.type == 2) || (profile.type == 5))) {
            if (profile.type == 2) {
                profile.template = LGMDMVpnProfile.TEMPLATES.IPSEC_CRT_TEMPLATE_V1;
                // Certificates are referenced by the alias certificateMetadataStorage returns for
                // each issuer and serial number pair.
                profile.ipsecUserCert = certificateMetadataStorage.findAlias(vpnCertificates.getUserCertificateIssuer(), vpnCertificates.getUserCertificateSerialNumber());
                profile.ipsecCaCert = certificateMetadataStorage.findAlias(vpnCertificates.getCaCertificateIssuer(), vpnCertificates.getCaCertificateSerialNumber());
                // The installed certificate IDs feed only the debug log below and do not change
                // the profile.
                final List<String> certsInstalled = lgMdmManager.enumCertificateId(deviceAdmin);

                logger.debug("[LgVpnSettingsManager][convertL2TpSettings] certsInstalled=%s,\nUser cert='%s', \nCA cert='%s'",
                        StringUtils.join(certsInstalled, "|"), profile.ipsecUserCert, profile.ipsecCaCert
                );
            } else {
                profile.ipsecCaCert = certificateMetadataStorage.findAlias(vpnCertificates.getCaCertificateIssuer(), vpnCertificates.getCaCertificateSerialNumber());
                // toIkeIdType takes an int, so a null IKE ID type throws NullPointerException
                // while unboxing, and setProfile reports that as a config error.
                profile.ikeIdType = toIkeIdType(l2tpSettings.getIkeIdType());
                profile.IkeIdValue = l2tpSettings.getIkeIdValue();
                // An IllegalArgumentException here aborts the build and reaches setProfile's
                // catch.
                validateIkeId(profile);
            }

        } else {
            // On models outside authentecModels, a profile that got type 2 or 5 from its
            // certificates ends up here and falls back to type 1 with the pre-shared key.
            profile.ipsecSecret = nullToEmpty(l2tpSettings.getIpsecPreSharedKey());
            if (profile.type != 1) {
                profile.type = 1;
            }
            // On listed models, a plain pre-shared-key profile also gets the PSK template and a
            // validated IKE ID.
            if (lgAuthentecVpnSupported) {
                profile.template = LGMDMVpnProfile.TEMPLATES.IPSEC_PSK_TEMPLATE_V1;
                profile.ikeIdType = toIkeIdType(l2tpSettings.getIkeIdType());
                profile.IkeIdValue = l2tpSettings.getIkeIdValue();
                validateIkeId(profile);
            }
        }
    }

    /**
     * Maps 0 through 4 to email, DN, DNS, key ID and IP; any other value, such as 7, falls back to
     * email and must then pass validateIkeId's email check.
     */
    private static LGMDMVpnProfile.IPSEC_IKE_ID_TYPES toIkeIdType(int type) {
        LGMDMVpnProfile.IPSEC_IKE_ID_TYPES result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_EMAIL_ADDRESS;
        switch (type) {
        case 0:
            result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_EMAIL_ADDRESS;
            break;
        case 1:
            result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_DN;
            break;
        case 2:
            result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_DNS;
            break;
        case 3:
            result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_KEY_ID;
            break;
        case 4:
            result = LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_IP;
            break;
        }

        return result;
    }

    /**
     * Any user certificate makes an L2TP profile L2TP_IPSEC_CRT. Without one, an empty L2TP secret
     * gives L2TP and a non-empty secret gives L2TP_IPSEC_PSK. Settings of any other class give
     * null.
     */
    private static String getProfileType(final VpnProfile vpnProfile) {
        VpnType vpnType = vpnProfile.getType();
        String result = null;
        if (vpnType instanceof PptpSettings) {
            result = LgVpnSettingsManager.PPTP_TYPE;
        } else if (vpnType instanceof L2tpSettings) {
            final VpnCertificates vpnCertificates = vpnProfile.getCertificates();
            L2tpSettings l2tpSettings = (L2tpSettings) vpnType;
            if (vpnCertificates.hasUserCertificate()) {
                result = LgVpnSettingsManager.L2TP_IPSEC_CRT_TYPE;
            } else {
                result = StringUtils.isEmpty(l2tpSettings.getL2tpSecret())
                        ? LgVpnSettingsManager.L2TP_TYPE
                        : LgVpnSettingsManager.L2TP_IPSEC_PSK_TYPE;
            }
        }

        return result;
    }

    private static String nullToEmpty(final String value) {
        return value == null ? "" : value;
    }

    private void reportError(final String message) {
        messageBus.sendMessage(DsMessage.create(message, MessageType.DEVICE_ERROR, MessageLevel.ERROR));
    }

    /**
     * Only the email and IP ID types are checked; DN, DNS and key ID values pass unchecked, even
     * when empty. The two checks reject values that StringUtils.isEmpty calls empty, and the IP
     * check accepts either IPv4 or full IPv6.
     */
    private void validateIkeId(final LGMDMVpnProfile profile) {
        if (profile.ikeIdType == LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_EMAIL_ADDRESS && !isValidEmail(profile.IkeIdValue)) {
            throw new IllegalArgumentException("Email address for IKE value not qualified");
        }
        if (profile.ikeIdType == LGMDMVpnProfile.IPSEC_IKE_ID_TYPES.IPSEC_IKE_ID_TYPE_IP && !isValidIpAddress(profile.IkeIdValue)) {
            throw new IllegalArgumentException("IP address for IKE value not qualified");
        }
    }

    private static boolean isValidEmail(final String email) {
        return !StringUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
    }

    private static boolean isValidIpAddress(final String ipAddress) {
        return !StringUtils.isEmpty(ipAddress) && (IPV4_PATTERN.matcher(ipAddress).matches() || IPV6_PATTERN.matcher(ipAddress).matches());
    }

    /**
     * Only a status other than VPN_CONFIGURATION_SUCCESS is reported; a missing extra defaults to
     * VPN_CONFIGURATION_FAILED, so an intent without a result also counts as a failure. The
     * device's detail string goes only to the log, while the message bus receives a fixed text at
     * ERROR level.
     */
    private final BroadcastReceiver vpnResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.info("[%s] onReceive(%s)", LOG_TAG, intent);

            try {
                int status = intent.getIntExtra(LGMDMManager.STRING_VPN_CONFIGURATION_RESULT, LGMDMManager.VPN_CONFIGURATION_FAILED);
                if (status != LGMDMManager.VPN_CONFIGURATION_SUCCESS) {
                    String displayString = intent.getStringExtra(LGMDMManager.STRING_VPN_CONFIGURATION_VALUES);
                    logger.warn("[%s] Failed applying profile (Lg API): %s", LOG_TAG, displayString);
                    reportError("Failed setting Vpn account on device.");
                }
            } catch (Exception e) {
                logger.error("[%s][onReceive] Failed to process vpn result intent(%s)", LOG_TAG, intent);
                reportError(e.getMessage());
            }
        }
    };
}
