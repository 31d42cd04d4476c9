/*
 * Describes one deployable package and the state of its installation, and carries that description
 * between components as a Parcelable. Instances come from stored settings through fromSettings,
 * from a file path through fromFile, or from a Parcel. The first two derive the location and the
 * container, while writeToParcel and the Parcel constructor must handle the fields in the same
 * order. State, version, DS status, backup and download flags can change after creation through
 * setters and mark methods, yet equality and hashing rest on id alone. getInstallTime and
 * isInstallDue turn the stored install date into a time that can be compared with a clock reading.
 */
package net.quaritor.mobicontrol.packager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.environment.PathProvider;
import net.quaritor.mobicontrol.util.BackupData;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.util.DateTimeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parcelable description of a package and its installation state.
 */
public class PackageDescriptor implements Parcelable {
    public static final String KEY_CMD = "Cmd";
    public static final String KEY_CONTAINER_ID = "ContainerId";
    private static final String KEY_PKG_ID = "PkgId";
    private static final String KEY_VERSION = "Ver";
    private static final String KEY_TIME = "Time";
    private static final String KEY_USE_UTC = "UseUTC";
    private static final String KEY_BACKUP = "Bck";
    private static final String KEY_NO_UNINSTALL = "NoUninst";
    private static final String KEY_LAST_ENTRY = "LastEntry";
    private static final String PCG_SUFFIX = ".pcg";
    /**
     * Id given to descriptors that are created directly from a file.
     */
    public static final Long PLACEHOLDER_ID = (long)0xFFFF;

    public static final Parcelable.Creator<PackageDescriptor> CREATOR = new Parcelable.Creator<PackageDescriptor>() {
        @Override
        public PackageDescriptor createFromParcel(Parcel source) {
            return new PackageDescriptor(source);
        }
        
        @Override
        public PackageDescriptor[] newArray(int size) {
            PackageDescriptor[] descriptors = new PackageDescriptor[size];
            Arrays.fill(descriptors, null);
            return descriptors;
        }
    };

    private final String name;
    private final String packageId;
    private final Long installDate;
    /**
     * Position taken from the caller, such as the index passed to fromSettings; it is parceled and
     * printed but never read for ordering here.
     */
    private final int order;
    /**
     * Zero means the install date is shifted by the default time zone offset in getInstallTime;
     * any other value uses the date unchanged.
     */
    private final int useUtc;

    /**
     * Final path of the package file, with an "_" plus container id appended when the descriptor
     * belongs to a non-default container.
     */
    private final String location;
    private final boolean noUninstall;
    private boolean backup;
    private final ContainerInfo container;
    
    private final List<PackageDependency> dependencies;

    private final String targetVersion;

    /**
     * Sole input to equals and hashCode, so two descriptors with the same id match even when their
     * state differs.
     */
    private Long id;

    //NOTE: this field is mutable, and should not affect the hashcode nor equals!
    private String version;

    //NOTE: this field is mutable, and should not affect the hashcode nor equals!
    private PackageAction state;

    //NOTE: this field is mutable, and should not affect the hashcode nor equals!
    private int dsStatus;

    //NOTE: this field is mutable, and should not affect the hashcode nor equals!
    private boolean contentDownloaded;

    /**
     * Restored from the LastEntry setting and reset to zero by markNoAction; it is not final
     * because the package-private constructor assigns it after delegating.
     */
    private int extraData;

    public PackageDescriptor(
    @Nullable final Long id,
    @NotNull final String name,
    @NotNull final PackageAction state,
    @Nullable final String targetVersion,
    @Nullable final String version,
    @NotNull final Long installDate,
    @Nullable final String packageId,
    final int dsStatus,
    final int useUtc,
    final boolean noUninstall,
    final boolean backup,
    final int order,
    @NotNull final List<PackageDependency> dependencies,
    @NotNull final String location,
    final boolean contentDownloaded,
    @Nullable final String containerId) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.targetVersion = targetVersion;
        this.version = version;
        this.installDate = installDate;
        this.packageId = packageId;
        this.dsStatus = dsStatus;
        this.useUtc = useUtc;
        this.noUninstall = noUninstall;
        this.backup = backup;
        this.order = order;
        this.dependencies = dependencies;

        // An empty, null or "0" container id keeps the location as given; otherwise, for example,
        // location "/pkg/app.pcg" with container "5" becomes "/pkg/app.pcg_5".
        if(!StringUtils.isEmpty(containerId) && !"0".equals(containerId)) {
            this.location = location + '_' + containerId;
        } else {
            this.location = location;
        }

        this.contentDownloaded = contentDownloaded;
        // Only a null id yields the default container; "0" and other strings, including empty
        // ones, go through ContainerInfo.fromId.
        this.container = (containerId == null) ? ContainerInfo.createDefault() :
                ContainerInfo.fromId(containerId);
    }

    PackageDescriptor(
        @Nullable final Long id,
        @NotNull final String name,
        @NotNull final PackageAction state,
        @Nullable final String targetVersion,
        @Nullable final String version,
        @NotNull final Long installDate,
        @Nullable final String packageId,
        final int dsStatus,
        final int useUtc,
        final boolean noUninstall,
        final boolean backup,
        final int order,
        @NotNull final List<PackageDependency> dependencies,
        final boolean contentDownloaded,
        @Nullable final String containerId,
        final int extraData,
        @NotNull final PathProvider pathProvider) {
        // Builds the location by plain concatenation, so for a folder "/data/pkg/" and name "app"
        // the path is "/data/pkg/app.pcg", and the folder string must already end in a separator.
        this(id, name, state, targetVersion, version, installDate, packageId,
                dsStatus, useUtc, noUninstall, backup, order, dependencies,
                pathProvider.getPackageFolder() + name + PCG_SUFFIX,
                contentDownloaded, containerId);

        this.extraData = extraData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    PackageDescriptor(Parcel source) {
        id = (Long) source.readValue(Long.class.getClassLoader());
        name = source.readString();
        // writeToParcel stores a null state, target version or version as "", so after a round
        // trip these come back as "" rather than null.
        state = PackageAction.fromCommandString(source.readString());
        targetVersion = source.readString();
        version = source.readString();
        installDate = source.readLong();
        packageId = source.readString();
        dsStatus = source.readInt();
        useUtc = source.readInt();
        // Flags were written as 1 or 0, so any positive int restores true.
        noUninstall = source.readInt() > 0;
        backup = source.readInt() > 0;
        order = source.readInt();
        // Dependencies travel as a single string produced by PackageDependency.toStorageString and
        // are rebuilt here.
        dependencies = PackageDependency.fromString(source.readString());
        location = source.readString();
        contentDownloaded = (source.readByte() != 0x0);
        container = ContainerInfo.fromId(source.readString());
        extraData = source.readInt();
    }

    /**
     * Creates a package descriptor from the given settings.
     */
    public static PackageDescriptor fromSettings(String packageName, BackupData settings, int order, PathProvider pathProvider) {
        // Missing settings fall back to defaults: install time 0, so isInstallDue always succeeds;
        // useUtc 0; no-uninstall and backup false; and extra data 0.
        PackageAction action = PackageAction.fromCommandString(settings.getString(KEY_CMD));
        final String packageId = settings.getString(KEY_PKG_ID);
        final Long installDate = settings.getLong(KEY_TIME, 0L);
        final int useUtc = settings.getInt(KEY_USE_UTC, 0);
        
        final String targetVersion = settings.getString(KEY_VERSION);
        final boolean noUninstall = settings.getBoolean(KEY_NO_UNINSTALL, false);
        final String containerId = settings.getString(KEY_CONTAINER_ID);
        final boolean backup = settings.getBoolean(KEY_BACKUP, false);
        final int extraData = settings.getInt(KEY_LAST_ENTRY, 0);
        
        final List<PackageDependency> dependencies = PackageDependency.fromSettings(settings);

        // Only a package still waiting for installation is treated as not yet downloaded; every
        // other action assumes its file already exists.
        final boolean hasFile = (action != PackageAction.PendingInstall);
        // The id and current version start as null and the DS status as 0; the location comes from
        // the path provider folder.
        return new PackageDescriptor(null, packageName, action, targetVersion, null,
                installDate, packageId, 0, useUtc, noUninstall, backup, order, dependencies,
                hasFile, containerId, extraData, pathProvider);
    }

    /**
     * Creates a descriptor whose location is the given file, due now (the current time, a UTC time).
     */
    public static PackageDescriptor fromFile(String path) {
        File file = new File(path);
        // Uses the placeholder id, the current time with useUtc set to 1 so no time zone shift
        // applies, and container "0", which keeps the given path as the location unchanged.
        return new PackageDescriptor(PLACEHOLDER_ID, file.getName(),
                PackageAction.PendingInstall, null, null,
                System.currentTimeMillis(), "1", 0, 1, false, false, 0,
                Collections.<PackageDependency>emptyList(), path, true, "0");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used so that a null id survives the round trip through readValue.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString((state == null) ? "" : state.getCommand());
        dest.writeString((targetVersion == null) ? "" : targetVersion);
        dest.writeString((version == null) ? "" : version);
        // Unboxes installDate, so the descriptor relies on the date never being null, as the
        // constructor annotation requires.
        dest.writeLong(installDate);
        dest.writeString(packageId);
        dest.writeInt(dsStatus);
        dest.writeInt(useUtc);
        
        dest.writeInt((noUninstall) ? 0x1 : 0x0);
        dest.writeInt((backup) ? 0x1 : 0x0);
        dest.writeInt(order);
        dest.writeString(PackageDependency.toStorageString(dependencies));
        dest.writeString(location);
        dest.writeByte((byte) ((contentDownloaded) ? 0x1 : 0x0));
        // The container id is written instead of the object, and the reading constructor rebuilds
        // the container with ContainerInfo.fromId.
        dest.writeString(container.getId());
        dest.writeInt(extraData);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public int getUseUtc() {
        return useUtc;
    }

    public Long getId() {
        return id;
    }

    public void setId(@Nullable final Long id) {
        this.id = id;
    }
    
    public String getTargetVersion() {
        return targetVersion;
    }

    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isContentDownloaded() {
        return contentDownloaded;
    }

    public void setContentDownloaded(boolean contentDownloaded) {
        this.contentDownloaded = contentDownloaded;
    }

    @NotNull
    public PackageAction getState() {
        return state;
    }

    public Long getInstallDate() {
        return installDate;
    }

    public int getDsStatus() {
        return dsStatus;
    }

    public void setDsStatus(int dsStatus) {
        this.dsStatus = dsStatus;
    }

    public String getPackageId() {
        return packageId;
    }

    public ContainerInfo getContainer() {
        return container;
    }

    public void markPendingUninstall() {
        this.state = PackageAction.PendingUninstall;
    }

    public void markDownloaded() {
        this.state = PackageAction.Downloaded;
    }

    public void markPendingInstall() {
        this.state = PackageAction.PendingInstall;
    }
    
    public void markNoAction() {
        this.state = PackageAction.NoAction;
        this.extraData = 0;
    }

    /**
     * Builds a key from the descriptor id and its install time.
     */
    @NotNull
    public PackageDescriptorKey createKey() {
        // Requires a non-null id, because Long.toString unboxes it; the time in the key is the
        // zone-adjusted value from getInstallTime, not the raw date.
        return new PackageDescriptorKey(Long.toString(getId()), getInstallTime());
    }

    public boolean isUninstallable() {
        return !noUninstall;
    }

    public boolean isNoUninstall() {
        return noUninstall;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isBackup() {
        return backup;
    }

    public int getOrder() {
        return order;
    }

    public List<PackageDependency> getDependencies() {
        return dependencies;
    }

    public String getLocation() {
        return location;
    }

    public boolean isInstallDue(long timestamp) {
        long installTime = getInstallTime();

        // A stored date of zero means install immediately; otherwise the package is due once the
        // timestamp reaches the adjusted install time.
        return installDate == 0 || timestamp >= installTime;
    }

    public long getInstallTime() {
        final long normalizedInstallDate = DateTimeUtils.normalizeTime(installDate);
        final long offset;

        // For useUtc 0, the default zone offset at that instant is subtracted: with an offset of
        // +2 h (7,200,000 ms) a normalized date of 10,000,000 ms yields 2,800,000 ms.
        if (useUtc == 0) {
            //NOTE: we adjust DS times to match local system time
            offset = TimeZone.getDefault().getOffset(normalizedInstallDate);
        } else {
            offset = 0;
        }

        return normalizedInstallDate - offset;
    }

    public int getExtraData() {
        return extraData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PackageDescriptor");
        sb.append("{id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", state=").append(state);
        sb.append(", version='").append(version).append('\'');
        sb.append(", installDate=").append(installDate);
        sb.append(", packageId=").append(packageId);
        sb.append(", dsStatus=").append(dsStatus);
        sb.append(", useUTC=").append(useUtc);
        sb.append(", noUninstall=").append(noUninstall);
        sb.append(", backup=").append(backup);
        sb.append(", order=").append(order);
        sb.append(", dep=").append(dependencies);
        sb.append(", loc=").append(location);
        sb.append(", container=").append(container);
        sb.append(", contentDownloaded=").append(contentDownloaded);
        sb.append(", extraData=").append(extraData);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PackageDescriptor)) {
            return false;
        }

        PackageDescriptor that = (PackageDescriptor) o;

        // Compares ids only, matching hashCode; two descriptors that both have a null id are
        // equal.
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
