/*
 * Names the kinds of e-mail account and converts each to and from the integer code carried in
 * parcels.
 */
package net.quaritor.mobicontrol.email.common;

/**
 * The kind of an e-mail account, sent in parcels as its code.
 */
public enum AccountType {
    EXCHANGE(1);

    private final int code;

    AccountType(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Null for a code of no type, such as the -1 of an account whose type was never set. */
    public static AccountType fromInt(final int code) {
        // Searches the constants in order. With a single constant, only code 1 maps to a type.
        for (AccountType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
