/*
 * Supplies the decoder's symbology configuration as built by its no-argument constructor.
 */
package net.quaritor.mobicontrol.hardware.scanner;

import com.honeywell.decodemanager.SymbologyConfigs;

/**
 * The symbologies the Honeywell decoder reads: its defaults.
 */
final class SymbologyConfigFactory {
    /**
     * Private, so the class is used only through create.
     */
    private SymbologyConfigFactory() {
    }

    static SymbologyConfigs create() {
        // A new object on each call, so changes made by one caller do not reach another.
        return new SymbologyConfigs();
    }
}
