/*
 * Carries an Exchange ActiveSync account's identity and server details across a Binder call. The
 * five fields are written and read as strings in one fixed order, so writeToParcel and CREATOR
 * must change together. Any field may be null, because writeString and readString pass null
 * through.
 */
package net.quaritor.mobicontrol.enterprise.email;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An Exchange ActiveSync account as the enterprise service creates or changes it; accountId
 * names it on the device.
 */
public class EasEmailAccountInfo implements Parcelable {
    public static final Creator<EasEmailAccountInfo> CREATOR = new Creator<EasEmailAccountInfo>() {
        @Override
        public EasEmailAccountInfo createFromParcel(final Parcel in) {
            // The object is built with the default constructor and filled field by field, in the
            // same order writeToParcel wrote them.
            final EasEmailAccountInfo info = new EasEmailAccountInfo();
            info.accountId = in.readString();
            info.emailAddress = in.readString();
            info.userName = in.readString();
            info.domain = in.readString();
            info.server = in.readString();
            return info;
        }

        @Override
        public EasEmailAccountInfo[] newArray(final int size) {
            return new EasEmailAccountInfo[size];
        }
    };

    public String accountId;
    public String emailAddress;
    public String userName;
    public String domain;
    public String server;

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields go in the order CREATOR reads them. */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Swapping any two writes here without changing CREATOR would load, for example, the user
        // name into the email address.
        dest.writeString(accountId);
        dest.writeString(emailAddress);
        dest.writeString(userName);
        dest.writeString(domain);
        dest.writeString(server);
    }
}
