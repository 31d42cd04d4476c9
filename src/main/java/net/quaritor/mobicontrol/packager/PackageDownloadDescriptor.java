/*
 * Describes a block range of a package file to be downloaded and converts it into byte offsets and
 * a target file name. Blocks are 8192 bytes, and offsets are block numbers multiplied by that
 * size. The version, when it is not "0", is appended to the file name, and matches compares it
 * with a package descriptor's container id. Progress is held in memory only and is not part of the
 * parcel.
 */
package net.quaritor.mobicontrol.packager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class PackageDownloadDescriptor implements Parcelable {
    private static final String PCG_SUFFIX = ".pcg";
    /**
     * The size of one block in bytes; it is a long so the offset products are computed in long
     * arithmetic.
     */
    private static final long FILE_BLOCK_SIZE = 8192L;

    public static final Parcelable.Creator<PackageDownloadDescriptor> CREATOR = new Parcelable.Creator<PackageDownloadDescriptor>() {
        public PackageDownloadDescriptor createFromParcel(Parcel source) {
            return new PackageDownloadDescriptor(source);
        }

        public PackageDownloadDescriptor[] newArray(int size) {
            PackageDownloadDescriptor[] descriptors = new PackageDownloadDescriptor[size];
            Arrays.fill(descriptors, null);
            return descriptors;
        }
    };

    private final String packageName;
    private final int startBlock;
    private final int endBlock;
    private final String version;

    private int progress;

    PackageDownloadDescriptor(String packageName, int startBlock, int endBlock, String version) {
        this.packageName = packageName;
        this.startBlock = startBlock;
        this.endBlock = endBlock;
        this.version = version;

        this.progress = 0;
    }

    /**
     * Progress is not read from the parcel, so a restored instance starts with zero progress.
     */
    public PackageDownloadDescriptor(Parcel source) {
        this.packageName = source.readString();
        this.startBlock = source.readInt();
        this.endBlock = source.readInt();
        this.version = source.readString();
    }

    public static PackageDownloadDescriptor create(String packageName, int startBlock,
                                                   int endBlock, String version) {
        return new PackageDownloadDescriptor(packageName, startBlock, endBlock, version);
    }

    public String getVersion() {
        return version;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * For package "app" and version "3" the name is "%pkg%app.pcg_3"; version "0" leaves
     * "%pkg%app.pcg".
     */
    public String getFileName() {
        String filename = "%pkg%" + packageName + PCG_SUFFIX;

        if(!"0".equals(version)) {
            filename += '_' + version;
        }

        return filename;
    }

    /**
     * An int block number times a long size gives a long result, for example block 3 gives 24576.
     */
    public long getEndOffset() {
        return endBlock * FILE_BLOCK_SIZE;
    }

    public long getStartOffset() {
        return startBlock * FILE_BLOCK_SIZE;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.startBlock);
        dest.writeInt(this.endBlock);
        dest.writeString(this.version);
    }

    /**
     * Requires the same package name and a descriptor container id equal to this descriptor's
     * version string.
     */
    public boolean matches(PackageDescriptor descriptor) {
        return descriptor.getName().equals(packageName)
                && descriptor.getContainer().getId().equals(version);
    }

    @Override
    public String toString() {
        return "PackageDownloadDescriptor {"
                + getPackageName() + ", "
                + getProgress() + ", "
                + startBlock + ", "
                + endBlock + ", "
                + getVersion() + ", "
                + getFileName() + "}";
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
