/*
 * Kinds of deferred account work, each naming its own EmailAccountRegistry section.
 */
package net.quaritor.mobicontrol.email.accounts.registry;

public enum RegistryAction {
    EXCHANGE
}
