/*
 * An immutable holder for the CA and user certificate references of one VPN profile, which
 * VpnSettingsReader fills from four optional settings. A certificate counts as present only when
 * both its issuer and its serial number are non-empty. So a profile with an issuer but no serial
 * number reports no certificate.
 */
package net.quaritor.mobicontrol.vpn;

import net.quaritor.mobicontrol.util.StringUtils;

/**
 * The CA and user certificates of a profile, each named by issuer and serial number.
 */
public class VpnCertificates {
    private final String caCertificateIssuer;
    private final String caCertificateSerialNumber;
    private final String userCertificateIssuer;
    private final String userCertificateSerialNumber;

    public VpnCertificates(final String caCertificateIssuer, final String caCertificateSerialNumber,
                           final String userCertificateIssuer, final String userCertificateSerialNumber) {
        this.caCertificateIssuer = caCertificateIssuer;
        this.caCertificateSerialNumber = caCertificateSerialNumber;
        this.userCertificateIssuer = userCertificateIssuer;
        this.userCertificateSerialNumber = userCertificateSerialNumber;
    }

    /**
     * If either part is empty by StringUtils.isEmpty, the result is false; for example, an issuer
     * set with an empty serial gives false.
     */
    public boolean hasCaCertificate() {
        return !StringUtils.isEmpty(caCertificateIssuer) && !StringUtils.isEmpty(caCertificateSerialNumber);
    }

    public boolean hasUserCertificate() {
        return !StringUtils.isEmpty(userCertificateIssuer) && !StringUtils.isEmpty(userCertificateSerialNumber);
    }

    /**
     * The getters return the stored values unchecked, and these are null when the reader found no
     * setting, so call hasCaCertificate or hasUserCertificate first.
     */
    public String getCaCertificateIssuer() {
        return caCertificateIssuer;
    }

    public String getCaCertificateSerialNumber() {
        return caCertificateSerialNumber;
    }

    public String getUserCertificateIssuer() {
        return userCertificateIssuer;
    }

    public String getUserCertificateSerialNumber() {
        return userCertificateSerialNumber;
    }
}
