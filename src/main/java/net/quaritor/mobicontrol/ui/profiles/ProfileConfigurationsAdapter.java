/*
 * Shows a profile's device configurations as list rows, each with a readable type, an optional
 * name and a divider. getView inflates a row only when the list offers no recycled one, and caches
 * the row's child views in a holder kept as its tag. apply() then rebinds that holder for each
 * position, asking the adapter to translate the raw type through the configuration mapper and
 * whether the row is the last one. The list is used as given, not copied, so its size and order
 * are the adapter's.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.profile.ConfigurationStatusMapper;
import net.quaritor.mobicontrol.profile.data.model.DeviceConfiguration;
import net.quaritor.mobicontrol.util.StringUtils;

/**
 * A flat list of a profile's configurations: type and name, with a divider between rows.
 */
class ProfileConfigurationsAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeviceConfiguration> configurations;
    private final ConfigurationStatusMapper configurationMapper;

    ProfileConfigurationsAdapter(Context context, List<DeviceConfiguration> configurations,
                                 ConfigurationStatusMapper configurationMapper) {
        this.context = context;
        this.configurations = configurations;
        this.configurationMapper = configurationMapper;
    }

    @Override
    public int getCount() {
        return configurations.size();
    }

    @Override
    public DeviceConfiguration getItem(int position) {
        return configurations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a row slot, not a particular configuration.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, LayoutIds.profiles_detail_list_item, null);
            // The holder rides on the view as its tag; a recycled row was made here, so the cast
            // below finds its holder.
            view.setTag(new DeviceConfigHolder(this, view));
        }
        ((DeviceConfigHolder) view.getTag()).apply(getItem(position), position);
        return view;
    }

    /**
     * Maps the stored type value to the text shown in the row, through the configuration status
     * mapper.
     */
    String decodeDeviceConfigurationType(String typeName) {
        return configurationMapper.getConfigurationNameFromValue(typeName);
    }

    /**
     * True for the final row, e.g. position 4 of 5; with an empty list getCount() - 1 is -1, which
     * matches no position.
     */
    boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }

    /**
     * Looks up a row's child views once, so apply() can rebind a reused row without searching the view
     * tree again.
     */
    static class DeviceConfigHolder {
        /**
         * Kept so apply() can reach the mapper and the row count, which the static holder cannot
         * see on its own.
         */
        final ProfileConfigurationsAdapter adapter;
        private final TextView type;
        private final TextView name;
        private final View divider;

        DeviceConfigHolder(final ProfileConfigurationsAdapter adapter, View view) {
            this.adapter = adapter;
            this.type = (TextView) view.findViewById(ViewIds.configuration_type);
            this.name = (TextView) view.findViewById(ViewIds.configuration_name);
            this.divider = view.findViewById(ViewIds.divider);
        }

        void apply(final DeviceConfiguration configuration, final int position) {
            // The type text is set on every bind, so it always replaces a recycled row's old text.
            this.type.setText(this.adapter.decodeDeviceConfigurationType(configuration.type));

            // Rows are reused, so the name must be hidden or shown again on every bind. Otherwise a
            // previous configuration's visibility carries over.
            if(StringUtils.isEmpty(configuration.name))
                this.name.setVisibility(View.GONE);
            else {

                this.name.setText(configuration.name);
                this.name.setVisibility(View.VISIBLE);
            }

            // The last row gets no divider below it.
            this.divider.setVisibility(this.adapter.isLastPosition(position) ? View.GONE : View.VISIBLE);
        }
    }
}
