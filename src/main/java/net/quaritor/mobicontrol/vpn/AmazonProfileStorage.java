/*
 * A listed-items preference store kept under the name amazon_vpn_profiles; all list handling comes
 * from the base class.
 */
package net.quaritor.mobicontrol.vpn;

import android.content.Context;

import net.quaritor.mobicontrol.appcontrol.BaseListedItemsPreference;

/**
 * Names of the VPN profiles this agent configured on an Amazon device.
 */
public class AmazonProfileStorage extends BaseListedItemsPreference {

    public AmazonProfileStorage(final Context context) {
        super(context, "amazon_vpn_profiles");
    }
}
