package net.quaritor.mobicontrol.ui.profiles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.profile.ConfigurationStatusMapper;
import net.quaritor.mobicontrol.profile.data.model.DeviceConfiguration;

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, LayoutIds.profiles_detail_list_item, null);
            view.setTag(new ProfileConfigurationsAdapter$DeviceConfigHolder(this, view));
        }
        ((ProfileConfigurationsAdapter$DeviceConfigHolder) view.getTag()).apply(getItem(position), position);
        return view;
    }

    String decodeDeviceConfigurationType(String typeName) {
        return configurationMapper.getConfigurationNameFromValue(typeName);
    }

    boolean isLastPosition(int position) {
        return position == getCount() - 1;
    }
}
