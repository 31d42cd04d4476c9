/*
 * Carries an installed certificate's alias and format between the enterprise service and its
 * client as a Parcelable. CREATOR rebuilds an instance by reading the two strings in the order
 * writeToParcel wrote them, and either string may be null.
 */
package net.quaritor.mobicontrol.enterprise.cert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the enterprise service tells of an installed certificate.
 */
public class CertificateMetaInfo implements Parcelable {
    /**
     * The proxy calls this only after reading the leading 1 that marks a non-null result.
     */
    public static final Creator<CertificateMetaInfo> CREATOR = new Creator<CertificateMetaInfo>() {
        @Override
        public CertificateMetaInfo createFromParcel(final Parcel in) {
            final CertificateMetaInfo info = new CertificateMetaInfo();
            info.alias = in.readString();
            info.format = in.readString();
            return info;
        }

        @Override
        public CertificateMetaInfo[] newArray(final int size) {
            return new CertificateMetaInfo[size];
        }
    };

    public String alias;
    public String format;

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /** The fields go in the order CREATOR reads them. */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(alias);
        dest.writeString(format);
    }
}
