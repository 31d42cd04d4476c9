/*
 * Guice module that binds ScannerManager to MotorolaScannerManager in singleton scope; its
 * annotations tag the Motorola vendor type and the hardware-scanner feature.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;
import net.quaritor.mobicontrol.device.VendorType;

@VendorFilter(value=VendorType.MOTOROLA)
@FeatureTag("hardware-scanner")
public class MotorolaScannerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ScannerManager.class)
                .to(MotorolaScannerManager.class).in(Singleton.class);
    }
}
