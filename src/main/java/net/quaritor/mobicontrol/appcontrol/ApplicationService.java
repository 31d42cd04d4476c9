/*
 * A narrow interface, so lockdown code depends only on the launcher query; the result is an
 * immutable collection that callers cannot alter.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.common.collect.ImmutableCollection;

/**
 * What lockdown needs of the installed applications: the home screen apps other than this one.
 */
public interface ApplicationService {

    ImmutableCollection<String> getNonSotiLaunchers() throws ManagerGenericException;
}
