package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.exception.ExchangeAccountException;

import org.jetbrains.annotations.NotNull;

/**
 * Handles Exchange ActiveSync email accounts.
 */
public class ExchangeAccountManager extends BaseEmailManager {
    /**
     * The runtime type makes inherited isAccountAvailable query the Exchange package.
     */
    public ExchangeAccountManager(@NotNull Context context) {
        super(context);
    }

    /**
     * Gets Exchange ID of device.
     *
     * @return string representation of the device Exchange ID
     * @throws ExchangeAccountException in case of error
     */
    @SuppressWarnings("WeakerAccess")
    public String getDeviceExchangeId() throws ExchangeAccountException {
        try {
            // getConnector() returns the shared connector; its getService() reaches the remote
            // interface.
            return getConnector().getService().getDeviceExchangeId();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][getDeviceExchangeId] Err: %s", getClass(), cause));
            throw new ExchangeAccountException(cause);
        }
    }

    /**
     * Creates EAS account.
     *
     * @param target data container for account
     * @return <code>true</code> if the account was created, otherwise - <code>false</code>
     * @throws ExchangeAccountException in case of error
     */
    public boolean createAccount(@NotNull final EasEmailAccountInfo target) throws ExchangeAccountException {
        try {
            // The same remote setter serves both create and modify; only modifyAccount checks
            // existence first.
            return getConnector().getService().setExchangeAccount(target);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][createAccount] Err: %s", getClass(), cause));
            throw new ExchangeAccountException(cause);
        }
    }

    /**
     * Edits existed account.
     *
     * @param target data container for account
     * @return <code>true</code> if local change was successfully acked, otherwise - <code>false</code>
     * @throws ExchangeAccountException in case of error
     */
    public boolean modifyAccount(@NotNull final EasEmailAccountInfo target) throws ExchangeAccountException {
        try {
            boolean result = false;
            // The existence check keeps modify from creating a new account under an unknown ID.
            // This check and the write are two separate remote calls.
            if (getConnector().getService().isAccountAvailable(target.accountId, BaseEmailManager.EXCHANGE_PACKAGE)) {
                result = getConnector().getService().setExchangeAccount(target);
            } else {
                // A missing account gives false without any write, the same result as a write the
                // service declined.
                Log.w("soti-mdm-service", String.format("[%s][modifyAccount] Email account {%s} does not exists!", getClass(), target.accountId));
            }
            return result;
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][modifyAccount] Err: %s", getClass(), cause));
            throw new ExchangeAccountException(cause);
        }
    }

    /**
     * Removes existed account.
     *
     * @param targetId identifier of account
     * @throws ExchangeAccountException in case of error
     */
    public void deleteAccount(@NotNull final String targetId) throws ExchangeAccountException {
        try {
            // No result is returned; only a remote failure is reported, as an exception.
            getConnector().getService().deleteAccount(targetId, BaseEmailManager.EXCHANGE_PACKAGE);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][deleteAccount] Err: %s", getClass(), cause));
            throw new ExchangeAccountException(cause);
        }
    }
}
