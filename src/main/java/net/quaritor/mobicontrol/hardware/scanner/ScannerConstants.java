/*
 * Names fixed numbers used by the scanner code, with each value read as an int or narrowed to a
 * byte.
 */
package net.quaritor.mobicontrol.hardware.scanner;

/**
 * Numbers of the Honeywell scanner: sound slots and playback rate, times in milliseconds, and the
 * Intermec device configuration read of the scan engine's version ({command, group, field}; the
 * reply holds a two-byte length at 3 and the text from 5).
 */
enum ScannerConstants {
    FIRST_INDEX(1),
    SECOND_INDEX(2),
    /**
     * INDEX and FIRST_INDEX share the value 1, so a value does not identify a constant.
     */
    INDEX(1),
    SPEED(1),
    TIMEOUT(5000),
    WAIT_TIME_INTERMEC_CONNECT(2000),
    CHECK_SCANNER_DELAY(100),
    STATUS_READ(1),
    GID(16),
    FID(2),
    SRC_INDEX(3),
    REPLY_VALUE(2),
    READ_REPLY_VALUE(5);

    private final int value;

    ScannerConstants(final int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    byte getByteValue() {
        // The cast keeps only the low eight bits, so it suits small values such as GID; TIMEOUT's
        // 5000 would not survive it.
        return (byte) value;
    }
}
