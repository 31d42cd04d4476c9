/*
 * Ties each device family to its VendorType. isDevice answers whether a manufacturer string
 * belongs to that family's maker, by a case-insensitive substring match.
 */
package net.quaritor.mobicontrol.device;

/**
 * A family of devices that a module is made for, named by its maker.
 */
public enum DeviceModel {
    HONEYWELL_MDM0(VendorType.HONEYWELL),
    ZEBRA_MX321(VendorType.ZEBRA);

    private final VendorType vendor;

    DeviceModel(final VendorType vendor) {
        this.vendor = vendor;
    }

    public boolean isDevice(final String manufacturer) {
        return vendor.isManufacturerOf(manufacturer);
    }
}
