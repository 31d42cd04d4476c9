package net.quaritor.mobicontrol.admin;

import com.google.inject.Singleton;

/**
 * The one context that administrative work runs under: {@link AdminTask}s hold it while they run,
 * so two of them never overlap.
 */
@Singleton
public class AdminContext {
}
