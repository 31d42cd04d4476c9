/*
 * Builds bare ExchangeAccount instances that carry only a native id and a container. Every other
 * field stays null, apart from the account type that the constructor sets.
 */
package net.quaritor.mobicontrol.email.exchange.configuration;

import net.quaritor.mobicontrol.container.ContainerInfo;

public final class ExchangeAccountFactory {
    private ExchangeAccountFactory() {
    }

    /** An account that names only a native account and its container, as a delete needs. */
    public static ExchangeAccount create(final String nativeAccountId, final ContainerInfo container) {
        final ExchangeAccount account = new ExchangeAccount();
        account.setAccountId(nativeAccountId);
        account.setContainer(container);
        return account;
    }
}
