package net.quaritor.mobicontrol.ui.profiles;

import android.view.View;
import android.widget.TextView;

import net.quaritor.mobicontrol.profile.data.model.DeviceConfiguration;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.common.ViewIds;

/**
 * Looks up a row's child views once, so apply() can rebind a reused row without searching the view
 * tree again.
 */
class ProfileConfigurationsAdapter$DeviceConfigHolder {
    final ProfileConfigurationsAdapter adapter;
    private final android.widget.TextView type;
    private final android.widget.TextView name;
    private final android.view.View divider;

    ProfileConfigurationsAdapter$DeviceConfigHolder(final ProfileConfigurationsAdapter adapter, android.view.View v) {
        super();
        this.adapter = adapter;
        this.type = ((android.widget.TextView)v.findViewById(net.quaritor.mobicontrol.common.ViewIds.configuration_type));
        this.name = ((android.widget.TextView)v.findViewById(net.quaritor.mobicontrol.common.ViewIds.configuration_name));
        this.divider = v.findViewById(net.quaritor.mobicontrol.common.ViewIds.divider);
    }

    void apply(final DeviceConfiguration cfg, final int pos) {
        android.widget.TextView type = this.type;

        CharSequence val = this.adapter.decodeDeviceConfigurationType(cfg.type);
        type.setText(val);


        boolean nameIsEmpty = StringUtils.isEmpty((CharSequence)cfg.name);

        // Rows are reused, so the name must be hidden or shown again on every bind. Otherwise a
        // previous configuration's visibility carries over.
        if(nameIsEmpty)
            this.name.setVisibility(android.view.View.GONE);
        else {

            this.name.setText(cfg.name);
            this.name.setVisibility(android.view.View.VISIBLE);
        }

        // The last row gets no divider below it.
        int divVisibility = this.adapter.isLastPosition(pos) ? android.view.View.GONE : android.view.View.VISIBLE;
        this.divider.setVisibility(divVisibility);
    }
}
