/*
 * Binds PermissionController to the singleton NoOpPermissionController, loaded by default under
 * the same permission-control feature tag as Android60PermissionModule but with no version floor.
 */
package net.quaritor.mobicontrol.permission;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.ModuleOptions;

@ModuleOptions(loadByDefault = true)
@FeatureTag(value = "permission-control")
public class PermissionControlModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(PermissionController.class).to(NoOpPermissionController.class).in(Singleton.class);
    }
}
