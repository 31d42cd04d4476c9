/*
 * Binds the default package processors under the package-processors feature tag: the
 * InstallerBinding key to PackageInstallProcessor and the PackageBinding key to
 * PackageUninstaller.
 */
package net.quaritor.mobicontrol.packager;

import com.google.inject.AbstractModule;

import net.quaritor.mobicontrol.module.FeatureTag;

@FeatureTag("package-processors")
public class PackageProcessorModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(PackageProcessor.class).annotatedWith(InstallerBinding.class).to(PackageInstallProcessor.class);
        bind(PackageProcessor.class).annotatedWith(PackageBinding.class).to(PackageUninstaller.class);
    }
}
