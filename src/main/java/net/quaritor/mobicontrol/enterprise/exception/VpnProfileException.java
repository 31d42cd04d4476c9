/*
 * Checked exception VpnProfileManager throws to wrap the RemoteException from a failed VPN service
 * call.
 */
package net.quaritor.mobicontrol.enterprise.exception;

/**
 * VPN management failed.
 */
public class VpnProfileException extends EnterpriseException {
    public VpnProfileException(Throwable cause) {
        super(cause);
    }
}
