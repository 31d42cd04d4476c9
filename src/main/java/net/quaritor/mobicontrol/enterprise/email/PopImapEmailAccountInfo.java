/*
 * Carries a POP/IMAP account across a Binder call, holding only its account id, which is written
 * and read as a single string.
 */
package net.quaritor.mobicontrol.enterprise.email;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A POP/IMAP account as the enterprise service creates or changes it; accountId names it on
 * the device.
 */
public class PopImapEmailAccountInfo implements Parcelable {
    public static final Creator<PopImapEmailAccountInfo> CREATOR = new Creator<PopImapEmailAccountInfo>() {
        @Override
        public PopImapEmailAccountInfo createFromParcel(final Parcel in) {
            final PopImapEmailAccountInfo info = new PopImapEmailAccountInfo();
            // Reads the one string writeToParcel wrote; a null id comes back as null.
            info.accountId = in.readString();
            return info;
        }

        @Override
        public PopImapEmailAccountInfo[] newArray(final int size) {
            return new PopImapEmailAccountInfo[size];
        }
    };

    public String accountId;

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields go in the order CREATOR reads them. */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Adding a field means writing it after this one and reading it in the same place in
        // CREATOR.
        dest.writeString(accountId);
    }
}
