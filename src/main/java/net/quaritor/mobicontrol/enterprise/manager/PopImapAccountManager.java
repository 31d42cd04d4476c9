package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.exception.PopImapAccountException;

import org.jetbrains.annotations.NotNull;

/**
 * Simple implementation handler, that operates with creating, editing and removing
 * POP/IMAP accounts.
 */
public class PopImapAccountManager extends BaseEmailManager {
    /**
     * The runtime type makes inherited isAccountAvailable query the email package.
     */
    public PopImapAccountManager(@NotNull Context context) {
        super(context);
    }

    /**
     * Creates POP/IMAP account.
     *
     * @param target wrapper for account information
     * @return <code>true</code> if the account was created, otherwise - <code>false</code>
     * @throws PopImapAccountException in case of error
     */
    public boolean createAccount(@NotNull final PopImapEmailAccountInfo target)
            throws PopImapAccountException {
        try {
            // The same remote setter serves both create and modify; only modifyAccount checks
            // existence first.
            return getConnector().getService().setPopImapAccount(target);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][createAccount] Err: %s", getClass(), cause));
            throw new PopImapAccountException(cause);
        }
    }

    /**
     * Edits existed account.
     *
     * @param target data container for account
     * @return <code>true</code> if local change was successfully acked, otherwise - <code>false</code>
     * @throws PopImapAccountException in case of error
     */
    public boolean modifyAccount(@NotNull final PopImapEmailAccountInfo target)
            throws PopImapAccountException {
        try {
            boolean result = false;
            // The existence check keeps modify from creating a new account under an unknown ID.
            if (getConnector().getService().isAccountAvailable(target.accountId, BaseEmailManager.EMAIL_PACKAGE)) {
                result = getConnector().getService().setPopImapAccount(target);
            } else {
                // A missing account gives false without any write.
                Log.w("soti-mdm-service", String.format("[%s][modifyAccount] Email account {%s} does not exists!", getClass(), target.accountId));
            }
            return result;
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][modifyAccount] Err: %s", getClass(), cause));
            throw new PopImapAccountException(cause);
        }
    }

    /**
     * Removes POP/IMAP account.
     *
     * @param targetId identifier of account
     * @throws PopImapAccountException in case of error
     */
    public void deleteAccount(@NotNull final String targetId)
            throws PopImapAccountException {
        try {
            // No result is returned; only a remote failure is reported, as an exception.
            getConnector().getService().deleteAccount(targetId, BaseEmailManager.EMAIL_PACKAGE);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][deleteAccount] Err: %s", getClass(), cause));
            throw new PopImapAccountException(cause);
        }
    }

}
