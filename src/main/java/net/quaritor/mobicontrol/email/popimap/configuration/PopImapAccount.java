/*
 * Holds the settings of one mail account, meaning its identity, sync and notification choices,
 * signature, and separate incoming and outgoing server data, and moves them across Android process
 * boundaries as a Parcelable. Callers fill it through the setters, or rebuild it from a Parcel
 * through CREATOR or fromParcel. Both of those start from an empty instance and call
 * readFromParcel. writeToParcel and readFromParcel share one untagged wire format whose field
 * order must match exactly, with booleans carried as 1/0 ints. toString gives a multi-line dump
 * for logs in which both passwords are masked.
 */
package net.quaritor.mobicontrol.email.popimap.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.email.EmailAccount;
import net.quaritor.mobicontrol.email.common.AccountType;
import net.quaritor.mobicontrol.util.StringUtils;

@SuppressWarnings("UnusedDeclaration")
public class PopImapAccount extends EmailAccount implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     * createFromParcel starts from the no-arg constructor, so every field is then set by
     * readFromParcel. newArray only sizes an array whose slots are all null.
     */
    public static final Creator<PopImapAccount> CREATOR = new Creator<PopImapAccount>() {
        @Override
        public PopImapAccount createFromParcel(Parcel in) {
            final PopImapAccount account = new PopImapAccount();
            account.readFromParcel(in);
            return account;
        }

        @Override
        public PopImapAccount[] newArray(int size) {
            return new PopImapAccount[size];
        }
    };

    /**
     * Unlike containerId, this id is written to the parcel unchanged, so a null id reads back as
     * null.
     */
    private String accountId;

    private int syncInterval;

    private int emailNotification;

    private String signature;

    private boolean defaultFlag;

    private String address;

    /**
     * Auth type codes for both sides are plain ints copied through unchanged; this class gives
     * them no meaning and checks no range.
     */
    private int inAuthType;

    private boolean inAcceptAllCert;

    private String inHost;

    private int inPort;

    private String inUser;

    private String inPassword;

    private boolean inUseSsl;

    private String inPrefix;

    private int outAuthType;

    private boolean outAcceptAllCert;

    private String outHost;

    private int outPort;

    private String outUser;

    private String outPassword;

    private boolean outUseSsl;

    private String outPrefix;
    private boolean allowForwarding;

    /**
     * Kept as the raw string. getContainerId turns it into a ContainerInfo, and writeToParcel
     * passes it through StringUtils.nullToEmpty before writing.
     */
    private String containerId;

    private boolean cacAuth;

    public PopImapAccount() {
    }

    /**
     * Takes the same path as CREATOR.createFromParcel, a fresh account filled by readFromParcel,
     * so the parcel must be positioned at the start of data written by writeToParcel.
     */
    public static PopImapAccount fromParcel(final Parcel parcel) {
        PopImapAccount account = new PopImapAccount();
        account.readFromParcel(parcel);
        return account;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    public void setSyncInterval(final int syncInterval) {
        this.syncInterval = syncInterval;
    }

    public void setEmailNotification(final int emailNotification) {
        this.emailNotification = emailNotification;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    public void setDefaultFlag(final boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setInAuthType(final int inAuthType) {
        this.inAuthType = inAuthType;
    }

    public void setInAcceptAllCert(final boolean inAcceptAllCert) {
        this.inAcceptAllCert = inAcceptAllCert;
    }

    public void setInHost(final String inHost) {
        this.inHost = inHost;
    }

    public void setInPort(final int inPort) {
        this.inPort = inPort;
    }

    public void setInUser(final String inUser) {
        this.inUser = inUser;
    }

    public void setInPassword(final String inPassword) {
        this.inPassword = inPassword;
    }

    public void setInUseSsl(final boolean inUseSsl) {
        this.inUseSsl = inUseSsl;
    }

    public void setInPrefix(final String inPrefix) {
        this.inPrefix = inPrefix;
    }

    public void setOutAuthType(final int outAuthType) {
        this.outAuthType = outAuthType;
    }

    public void setOutAcceptAllCert(final boolean outAcceptAllCert) {
        this.outAcceptAllCert = outAcceptAllCert;
    }

    public void setOutHost(final String outHost) {
        this.outHost = outHost;
    }

    public void setOutPort(final int outPort) {
        this.outPort = outPort;
    }

    public void setOutUser(final String outUser) {
        this.outUser = outUser;
    }

    public void setOutPassword(final String outPassword) {
        this.outPassword = outPassword;
    }

    public void setOutUseSsl(final boolean outUseSsl) {
        this.outUseSsl = outUseSsl;
    }

    public void setOutPrefix(final String outPrefix) {
        this.outPrefix = outPrefix;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public int getEmailNotification() {
        return emailNotification;
    }

    public String getSignature() {
        return signature;
    }

    public boolean getDefaultFlag() {
        return defaultFlag;
    }

    public String getAddress() {
        return address;
    }

    public int getInAuthType() {
        return inAuthType;
    }

    public boolean getInAcceptAllCert() {
        return inAcceptAllCert;
    }

    public String getInHost() {
        return inHost;
    }

    public int getInPort() {
        return inPort;
    }

    public String getInUser() {
        return inUser;
    }

    public String getInPassword() {
        return inPassword;
    }

    public boolean getInUseSsl() {
        return inUseSsl;
    }

    public String getInPrefix() {
        return inPrefix;
    }

    public int getOutAuthType() {
        return outAuthType;
    }

    public boolean getOutAcceptAllCert() {
        return outAcceptAllCert;
    }

    public String getOutHost() {
        return outHost;
    }

    public int getOutPort() {
        return outPort;
    }

    public String getOutUser() {
        return outUser;
    }

    public String getOutPassword() {
        return outPassword;
    }

    public boolean getOutUseSsl() {
        return outUseSsl;
    }

    public String getOutPrefix() {
        return outPrefix;
    }

    /**
     * Despite the name it returns a ContainerInfo, not the id. When StringUtils.isEmpty reports
     * the stored id empty, ContainerInfo.createDefault supplies the result; otherwise
     * ContainerInfo.fromId resolves the stored id.
     */
    public ContainerInfo getContainerId() {
        return StringUtils.isEmpty(containerId) ? ContainerInfo.createDefault() : ContainerInfo.fromId(containerId);
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public boolean getCacAuth() {
        return cacAuth;
    }

    public void setAllowForwarding(boolean allowForwarding) {
        this.allowForwarding = allowForwarding;
    }

    public boolean getAllowForwarding() {
        return allowForwarding;
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors or other
     * special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: account id, account type, sync
     * and notification settings, signature, default flag, address, the eight incoming values, the
     * eight outgoing values, the forwarding flag, container id, then the cac flag. There are no
     * tags or lengths, so adding, removing or reordering a field on only one side shifts every
     * later read onto the wrong value.
     */
    protected void readFromParcel(Parcel in) {
        this.accountId = in.readString();
        // The int code written by writeToParcel is turned back into the accountType field
        // inherited from EmailAccount.
        this.accountType = AccountType.fromInt(in.readInt());
        this.syncInterval = in.readInt();
        this.emailNotification = in.readInt();
        this.signature = in.readString();
        // Booleans are decoded with == 1, so any value other than 1 reads as false; writeToParcel
        // only ever writes 1 or 0.
        this.defaultFlag = in.readInt() == 1;

        this.address = in.readString();
        this.inAuthType = in.readInt();
        this.inAcceptAllCert = in.readInt() == 1;
        this.inHost = in.readString();
        this.inPort = in.readInt();
        this.inUser = in.readString();
        this.inPassword = in.readString();
        this.inUseSsl = in.readInt() == 1;
        this.inPrefix = in.readString();

        this.outAuthType = in.readInt();
        this.outAcceptAllCert = in.readInt() == 1;
        this.outHost = in.readString();
        this.outPort = in.readInt();
        this.outUser = in.readString();
        this.outPassword = in.readString();
        this.outUseSsl = in.readInt() == 1;
        this.outPrefix = in.readString();
        this.allowForwarding = in.readInt() == 1;

        // Because writeToParcel passes this through StringUtils.nullToEmpty, the value read here
        // is what that call produced, which getContainerId then checks with StringUtils.isEmpty.
        this.containerId = in.readString();

        // This is the last value in the stream; any value added to the format has to sit at the
        // same position in both methods.
        this.cacAuth = in.readInt() == 1;
    }

    /**
     * Writes every field in the order readFromParcel reads them. The flags argument is not used,
     * and each boolean becomes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        // The account type is written as its integer code, -1 when it was never set, which
        // AccountType.fromInt reads back on the other side.
        dest.writeInt(this.accountType == null ? -1 : this.accountType.getCode());
        dest.writeInt(this.syncInterval);
        dest.writeInt(this.emailNotification);
        dest.writeString(this.signature);
        dest.writeInt(this.defaultFlag ? 1 : 0);

        dest.writeString(this.address);
        dest.writeInt(this.inAuthType);
        dest.writeInt(this.inAcceptAllCert ? 1 : 0);
        dest.writeString(this.inHost);
        dest.writeInt(this.inPort);
        dest.writeString(this.inUser);
        dest.writeString(this.inPassword);
        dest.writeInt(this.inUseSsl ? 1 : 0);
        dest.writeString(this.inPrefix);

        dest.writeInt(this.outAuthType);
        dest.writeInt(this.outAcceptAllCert ? 1 : 0);
        dest.writeString(this.outHost);
        dest.writeInt(this.outPort);
        dest.writeString(this.outUser);
        dest.writeString(this.outPassword);
        dest.writeInt(this.outUseSsl ? 1 : 0);
        dest.writeString(this.outPrefix);
        dest.writeInt(this.allowForwarding? 1 : 0);

        // containerId is the only string normalized before writing; the other strings go through
        // writeString unchanged, null included.
        dest.writeString(StringUtils.nullToEmpty(containerId));

        dest.writeInt(this.cacAuth ? 1 : 0);
    }

    /**
     * Builds one line per field between a header and a closing brace, each prefixed by a tab and a
     * space. accountType is appended through its own toString, and null strings appear as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("EmailAccountSettings {\n");

        builder.append("\t id=").append(accountId).append('\n');
        builder.append("\t type=").append(accountType).append('\n');
        builder.append("\t syncInterval=").append(syncInterval).append('\n');
        builder.append("\t emailNotification=").append(emailNotification).append('\n');
        builder.append("\t signature=").append(signature).append('\n');
        builder.append("\t isDefaultFlag=").append(defaultFlag).append('\n');

        builder.append("\t address=").append(address).append('\n');
        builder.append("\t inAuthType=").append(inAuthType).append('\n');
        builder.append("\t inAcceptAllCert=").append(inAcceptAllCert).append('\n');
        builder.append("\t inHost=").append(inHost).append('\n');
        builder.append("\t inPort=").append(inPort).append('\n');
        builder.append("\t inUser=").append(inUser).append('\n');

        // The password itself never reaches the output. A non-empty value prints as a single "*",
        // while both null and "" print "<empty>", so the length of the secret is not shown either.
        builder.append("\t inPassword=")
               .append(inPassword != null && inPassword.length() > 0 ? "*" : "<empty>").append('\n');
        builder.append("\t inUseSSL=").append(inUseSsl).append('\n');
        builder.append("\t inPrefix=").append(inPrefix).append('\n');

        builder.append("\t outAuthType=").append(outAuthType).append('\n');
        builder.append("\t outAcceptAllCert=").append(outAcceptAllCert).append('\n');
        builder.append("\t outHost=").append(outHost).append('\n');
        builder.append("\t outPort=").append(outPort).append('\n');
        builder.append("\t outUser=").append(outUser).append('\n');

        builder.append("\t outPassword=")
               .append(outPassword != null && outPassword.length() > 0 ? "*" : "<empty>").append('\n');
        builder.append("\t outUseSSL=").append(outUseSsl).append('\n');
        builder.append("\t outPrefix=").append(outPrefix).append('\n');

        // Here cacAuth comes before allowForwarding and containerId, unlike the parcel order; the
        // dump order is independent of the wire format.
        builder.append("\t cacAuth=").append(cacAuth).append('\n');
        builder.append("\t allowForwarding=").append(allowForwarding).append('\n');

        builder.append("\t containerId=").append(containerId).append('\n');

        builder.append("}\n");
        return builder.toString();
    }

    /**
     * Sets the flag read by getCacAuth, which is carried in the parcel as the final int.
     */
    public void setCacAuth(boolean cacAuth) {
        this.cacAuth = cacAuth;
    }

}
