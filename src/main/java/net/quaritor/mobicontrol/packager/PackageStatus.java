/*
 * Outcome of a package job. Each value carries a fixed protocol code from 0 to 3, and fromInt
 * turns a code back into a value.
 */
package net.quaritor.mobicontrol.packager;

/**
 * Result of a package job, with the code the server knows it by.
 */
public enum PackageStatus {
    OK(0),
    DEFFERED(1),
    INVALID_PACKAGE(2),
    FILE_FAILED(3);

    private final int protocolErrorCode;

    PackageStatus(int protocolErrorCode) {
        this.protocolErrorCode = protocolErrorCode;
    }

    public int getProtocolErrorCode() {
        return protocolErrorCode;
    }

    /**
     * Linear search over the four values; an unknown code such as 7 returns defaultValue
     * unchanged.
     */
    public static PackageStatus fromInt(int code, PackageStatus defaultValue) {
        for (PackageStatus status : values()) {
            if (status.protocolErrorCode == code) {
                return status;
            }
        }
        return defaultValue;
    }
}
