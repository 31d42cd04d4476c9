/*
 * Feeds an ExpandableListView with a profile's summary: a configuration group and then a package
 * group, each added only when its list is non-null, so there can be zero, one or two groups. Each
 * group is an IGroupContainer that supplies its title, item count, items and child views, and the
 * adapter forwards the child calls to the container at that group position. Child views are typed
 * by group position so that recycled rows return to the container that built them, and each row
 * keeps its view holder in its tag.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.profile.data.model.DeviceConfiguration;
import net.quaritor.mobicontrol.profile.data.model.PackageItem;
import net.quaritor.mobicontrol.profile.ConfigurationStatusMapper;
import net.quaritor.mobicontrol.util.FileSizeFormatter;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProfileSummaryAdapter extends BaseExpandableListAdapter {
	final Context context;
	final ConfigurationStatusMapper configurationMapper;
	/**
	 * The order of adding fixes group positions: configurations, when present, are group 0.
	 */
	private final List<IGroupContainer> groupContainerList = new ArrayList<IGroupContainer>();

	public ProfileSummaryAdapter(@NotNull final Context context, @Nullable final List<DeviceConfiguration> deviceConfigList,
								 @Nullable final List<PackageItem> packageList, @NotNull final ConfigurationStatusMapper configurationMapper) {
		if (deviceConfigList != null) {
			groupContainerList.add(new ConfigurationGroupContainer(deviceConfigList));
		}
		if (packageList != null) {
			groupContainerList.add(new PackageGroupContainer(packageList));
		}
		this.configurationMapper = configurationMapper;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groupContainerList.size();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		return groupContainerList.get(groupPosition).getItemCount();
	}

	@Override
	public String getGroup(final int groupPosition) {
		return groupContainerList.get(groupPosition).getGroupTitle();
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return groupContainerList.get(groupPosition).getChild(childPosition);
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Child ids repeat across groups, because only the child position is used.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
		View headerView = convertView;
		// Headers are inflated once and then reused through convertView; the holder in the tag
		// spares repeated findViewById calls.
		if (convertView == null) {
			headerView = View.inflate(context, LayoutIds.profiles_list_header, null);
			headerView.setTag(new GroupListItemHolder((TextView) headerView.findViewById(ViewIds.profile_caption)));
		}
		GroupListItemHolder holder = (GroupListItemHolder) headerView.getTag();
		holder.groupTitle.setText(getGroup(groupPosition));
		// Cleared on every bind, recycled headers included.
		headerView.setClickable(false);
		headerView.setFocusable(false);
		return headerView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
							 final View convertView, final ViewGroup parent) {
		// The container also gets isLastChild so it can hide the divider under the last row.
		return groupContainerList.get(groupPosition).getChildView(childPosition, convertView, isLastChild);
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return false;
	}

	/*package*/ final String decodeDeviceConfigurationType(final String typeName) {
		return this.configurationMapper.getConfigurationNameFromValue(typeName);
	}

	@Override
	public int getChildType(final int groupPosition, final int childPosition) {
		return groupPosition;
	}

	@Override
	public int getChildTypeCount() {
		// One view type per group, matching getChildType.
		return getGroupCount();
	}

	/*package*/ interface IGroupContainer {

		int getItemCount();

		View getChildView(final int childPosition, final View convertView,
						  final boolean isLastChild);


		String getGroupTitle();

		Object getChild(final int childPosition);
	}

	/**
	 * Group list item holder.
	 */
	/*package*/ static final class GroupListItemHolder {
		final TextView groupTitle;

		GroupListItemHolder(@NotNull final TextView groupTitle) {
			this.groupTitle = groupTitle;
		}
	}

	/*package*/ static final class DevicePackageHolder {
		final TextView name;
		final TextView status;
		final TextView explanation;
		final TextView version;
		final TextView size;
		final View divider;

		DevicePackageHolder(final View binder) {
			name = (TextView) binder.findViewById(ViewIds.package_name);
			status = (TextView) binder.findViewById(ViewIds.package_status);
			explanation = (TextView) binder.findViewById(ViewIds.package_status_explanation);
			version = (TextView) binder.findViewById(ViewIds.package_version);
			divider = binder.findViewById(ViewIds.package_item_divider);
			size = (TextView) binder.findViewById(ViewIds.package_size);
		}
	}

	/*package*/ final class DeviceConfigHolder {
		private final TextView type;
		private final TextView name;
		private final TextView status;
		private final View divider;

		DeviceConfigHolder(@NotNull final View binder) {
			type = (TextView) binder.findViewById(ViewIds.configuration_type);
			name = (TextView) binder.findViewById(ViewIds.configuration_name);
			status = (TextView) binder.findViewById(ViewIds.device_configuration_status);
			divider = binder.findViewById(ViewIds.divider);
		}

		void apply(@NotNull final DeviceConfiguration item, final boolean isLastItem) {
			type.setText(decodeDeviceConfigurationType(item.type));
			status.setText(configurationMapper.getNameForPayloadStatus(item.status));
			//configurationName might be null or empty
			if (StringUtils.isEmpty(item.name)) {
				name.setVisibility(View.GONE);
			} else {
				name.setText(item.name);
				// Visibility is set in both branches because a recycled row may keep the state of
				// its previous item.
				name.setVisibility(View.VISIBLE);
			}
			divider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
		}
	}

	/*package*/ class PackageGroupContainer implements IGroupContainer {
		private final List<PackageItem> packageItems;

		/*package*/ PackageGroupContainer(@NotNull final List<PackageItem> packageItems) {
			this.packageItems = Collections.unmodifiableList(packageItems);
		}

		@Override
		public int getItemCount() {
			return this.packageItems.size();
		}

		@Override
		public View getChildView(final int childPosition, final View convertView, final boolean isLastChild) {
			View childView = convertView;
			if (convertView == null) {
				childView = View.inflate(context, LayoutIds.profiles_detail_list_item_package, null);
				childView.setTag(new DevicePackageHolder(childView));
			}
			final DevicePackageHolder holder = (DevicePackageHolder) childView.getTag();
			final PackageItem item = this.packageItems.get(childPosition);
			holder.name.setText(item.name);
			holder.status.setText(configurationMapper.getNameForPackageStatus(item.status));
			String message = configurationMapper.getExplanationForPackageStatus(item.status);
			// An empty explanation hides that line; both branches set visibility so that recycled
			// rows are reset.
			if (message.isEmpty()) {
				holder.explanation.setVisibility(View.GONE);
			} else {
				holder.explanation.setText(message);
				holder.explanation.setVisibility(View.VISIBLE);
			}
			holder.version.setText(item.version);
			holder.size.setText(FileSizeFormatter.formatSize(ProfileSummaryAdapter.this.context.getResources(), item.size));
			holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
			return childView;
		}

		@Override
		public Object getChild(final int childPosition) {
			return this.packageItems.get(childPosition);
		}

		@Override
		public String getGroupTitle() {
			return context.getString(ConnectionMessages.profile_packages_title);
		}
	}

	/*package*/ class ConfigurationGroupContainer implements IGroupContainer {
		private final List<DeviceConfiguration> deviceConfigurations;

		/*package*/ ConfigurationGroupContainer(@NotNull final List<DeviceConfiguration> deviceConfigurations) {
			this.deviceConfigurations = Collections.unmodifiableList(deviceConfigurations);
		}

		@Override
		public int getItemCount() {
			return this.deviceConfigurations.size();
		}

		@Override
		public View getChildView(final int childPosition, final View convertView, final boolean isLastChild) {
			View childView = convertView;
			DeviceConfigHolder holder;
			// A new row gets a fresh holder stored as its tag, and a recycled row reuses the
			// holder from its tag.
			if (convertView == null) {
				childView = View.inflate(context, LayoutIds.profiles_detail_list_item, null);
				holder = new DeviceConfigHolder(childView);
				childView.setTag(holder);
			} else {
				holder = (DeviceConfigHolder) childView.getTag();
			}
			holder.apply(this.deviceConfigurations.get(childPosition), isLastChild);
			return childView;
		}

		@Override
		public Object getChild(final int childPosition) {
			return this.deviceConfigurations.get(childPosition);
		}

		@Override
		public String getGroupTitle() {
			return context.getString(ConnectionMessages.profile_configuration_title);
		}
	}
}
