package net.quaritor.mobicontrol.enterprise.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import net.quaritor.mobicontrol.enterprise.EnterpriseServiceConnector;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for email frameworks.
 */
public class BaseEmailManager {
    /**
     * Shared failure marker for the int and long lookups below. In the long method it widens to
     * -1L.
     */
    public static final int INVALID_ID = -1;
    public static final String EXCHANGE_PACKAGE = "com.android.exchange";
    public static final String EMAIL_PACKAGE = "com.android.email";

    /**
     * Subclasses reach the connector through getConnector(), never through this field directly.
     */
    private final EnterpriseServiceConnector connector;

    protected BaseEmailManager(@NotNull Context context) {
        this.connector = EnterpriseServiceConnector.getInstance(context);
    }

    protected EnterpriseServiceConnector getConnector() {
        return connector;
    }

    /**
     * Checks whether the account is registered for the email package of this manager.
     *
     * @param accountId desirable account ID
     * @return <code>false</code> if error occurred
     */
    public boolean isAccountAvailable(@NotNull final String accountId) {
        boolean result = false;
        try {
            // The package is chosen by runtime type. ExchangeAccountManager and its subclasses
            // query the Exchange package; every other manager, including PopImapAccountManager,
            // queries the email package.
            final String packageId = this instanceof ExchangeAccountManager ? EXCHANGE_PACKAGE : EMAIL_PACKAGE;
            // A remote failure is logged and reported as false, the same as "not registered", so
            // callers cannot tell the two apart.
            result = connector.getService().isAccountAvailable(accountId, packageId);
        } catch (RemoteException err) {
            Log.w("soti-mdm-service", String.format("[%s][isAccountAvailable] Err: %s", getClass(), err));
        }
        return result;
    }

    /**
     * Gets count of registered email accounts.
     *
     * @return {@link #INVALID_ID} if error occurred
     * any positive value represent result
     */
    public int getEmailAccountsSize() {
        int result = INVALID_ID;
        try {
            // On remote failure the caller gets -1, which is distinct from a real count of 0.
            result = connector.getService().getEmailAccountsSize();
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][getEmailAccountsSize] Err: %s", getClass(), cause));
        }
        return result;
    }

    /**
     * Gets account ID presented in system.
     *
     * @param accountId string representation of account registered in system
     * @return {@link #INVALID_ID} if error occurred
     * any positive value represent result
     */
    public long getEmailAccountId(@NotNull final String accountId) {
        long result = INVALID_ID;
        try {
            // On remote failure the caller gets -1L, so any negative result here is an error.
            result = connector.getService().getEmailAccountId(accountId);
        } catch (RemoteException cause) {
            Log.w("soti-mdm-service", String.format("[%s][getEmailAccountId] Err: %s", getClass(), cause));
        }
        return result;
    }
}
