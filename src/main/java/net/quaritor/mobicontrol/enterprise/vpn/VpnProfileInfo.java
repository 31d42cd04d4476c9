/*
 * Carries a VPN profile across a Binder call, holding only its profile id as a single parcelled
 * string.
 */
package net.quaritor.mobicontrol.enterprise.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VPN profile as the enterprise service keeps it.
 */
public class VpnProfileInfo implements Parcelable {
    public static final Creator<VpnProfileInfo> CREATOR = new Creator<VpnProfileInfo>() {
        @Override
        public VpnProfileInfo createFromParcel(final Parcel in) {
            final VpnProfileInfo info = new VpnProfileInfo();
            // Reads back exactly the one string writeToParcel wrote, null included.
            info.profileId = in.readString();
            return info;
        }

        @Override
        public VpnProfileInfo[] newArray(final int size) {
            return new VpnProfileInfo[size];
        }
    };

    public String profileId;

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields go in the order CREATOR reads them. */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Any new field must be written and read at matching positions.
        dest.writeString(profileId);
    }
}
