/*
 * Permission-specific subclass of MobiControlException that passes its message and optional cause
 * straight to the parent constructors.
 */
package net.quaritor.mobicontrol.permission;

import net.quaritor.mobicontrol.MobiControlException;

public class PermissionException extends MobiControlException {

    public PermissionException(final String msg) {
        super(msg);
    }

    public PermissionException(final String msg, final Throwable throwable) {
        super(msg, throwable);
    }
}
