/*
 * Makes an Exchange account configuration Parcelable so it can travel in bus messages.
 * writeToParcel writes the six string fields and the container's id, and CREATOR reads them back
 * in the same order, rebuilding the container with ContainerInfo.fromId.
 */
package net.quaritor.mobicontrol.email.exchange.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import net.quaritor.mobicontrol.container.ContainerInfo;

/**
 * An Exchange account configuration that travels in bus messages as a Parcelable.
 */
public class ExchangeAccount extends BaseExchangeAccount implements Parcelable {
    public static final Creator<ExchangeAccount> CREATOR = new Creator<ExchangeAccount>() {
        @Override
        public ExchangeAccount createFromParcel(final Parcel in) {
            final ExchangeAccount account = new ExchangeAccount();
            // Any field added to the class must be read here at the same position writeToParcel
            // writes it, or every later field shifts.
            account.settingsId = in.readString();
            account.accountId = in.readString();
            account.domain = in.readString();
            account.userName = in.readString();
            account.server = in.readString();
            account.emailAddress = in.readString();
            account.container = ContainerInfo.fromId(in.readString());
            return account;
        }

        @Override
        public ExchangeAccount[] newArray(final int size) {
            return new ExchangeAccount[size];
        }
    };

    /**
     * Makes a shallow copy: the strings are immutable, but the ContainerInfo is shared with the
     * original.
     */
    public BaseExchangeAccount copy() {
        final ExchangeAccount copy = new ExchangeAccount();
        copy.settingsId = settingsId;
        copy.accountId = accountId;
        copy.domain = domain;
        copy.userName = userName;
        copy.server = server;
        copy.emailAddress = emailAddress;
        copy.container = container;
        return copy;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds no file descriptors.
        return 0;
    }

    /** The fields go in the order CREATOR reads them. */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(settingsId);
        dest.writeString(accountId);
        dest.writeString(domain);
        dest.writeString(userName);
        dest.writeString(server);
        dest.writeString(emailAddress);
        dest.writeString(container.getId());
    }
}
