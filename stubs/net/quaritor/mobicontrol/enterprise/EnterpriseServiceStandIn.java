/*
 * Stand-in for the companion enterprise service: the separate, privileged app that the agent
 * binds to for certificates, device admin, e-mail accounts, VPN profiles, device facts and
 * logcat dumps. It is not rebuilt; this plain Binder service is the server side of the three
 * interfaces (EnterpriseManager, EnterpriseServiceVersion, EnterpriseLogger), keeps what it is
 * given, answers device facts from Build, and stands in the agent's process. Register it as the
 * host would: Robolectric's ShadowApplication binds a component name to it. Logcat is the host's
 * log, Robolectric's ShadowLog, reached by reflection; from the service's start on, it stamps each
 * line with its time, as logcat does.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.quaritor.mobicontrol.enterprise.cert.CertificateMetaInfo;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.email.PopImapEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.manager.BaseEmailManager;
import net.quaritor.mobicontrol.enterprise.vpn.VpnProfileInfo;

public class EnterpriseServiceStandIn extends Binder {
    static final String VERSION = "1.0";
    private static final String LEVELS = "VDIWEFS";

    private final Context context;
    private final Binder[] services = {new Manager(), new Info(), new Logger()};

    public EnterpriseServiceStandIn(final Context context) {
        this.context = context;
        final Supplier<String> time = () -> new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            Class.forName("org.robolectric.shadows.ShadowLog").getMethod("setTimeSupplier", Supplier.class).invoke(null, time);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot reach the host's log", e);
        }
    }

    /** Each call goes to the one of the three services whose interface token the parcel holds. */
    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        for (Binder service : services) {
            data.setDataPosition(0);
            try {
                data.enforceInterface(service.getInterfaceDescriptor());
            } catch (SecurityException e) {
                continue;
            }
            return service.transact(code, data, reply, flags);
        }
        return super.onTransact(code, data, reply, flags);
    }

    private class Manager extends EnterpriseServiceStub {
        private final Map<String, CertificateMetaInfo> certificates = new LinkedHashMap<>();
        private final Map<String, EasEmailAccountInfo> exchangeAccounts = new LinkedHashMap<>();
        private final Map<String, PopImapEmailAccountInfo> popImapAccounts = new LinkedHashMap<>();
        private final Map<String, Long> accountIds = new HashMap<>();
        private final Map<String, VpnProfileInfo> vpnProfiles = new LinkedHashMap<>();
        private final List<EnterpriseCallback> callbacks = new ArrayList<>();
        private String keyStorePassword;
        private boolean keyStoreUnlocked;
        private boolean adminEnabled;
        private long nextAccountId = 1;

        @Override
        public synchronized int getStatus() {
            return (adminEnabled ? EnterpriseServiceStatus.INSTALL_ACTIVE : EnterpriseServiceStatus.INSTALL_INACTIVE).getStatusCode();
        }

        @Override
        public String getVersion() {
            return VERSION;
        }

        @Override
        public boolean isRunning() {
            return true;
        }

        @Override
        public boolean isPermitted(final String packageName, final String action) {
            return isAppInstalled(packageName);
        }

        @Override
        public boolean setPassword(final String type, final String password) {
            return true;
        }

        @Override
        public synchronized void setEnabledEnterpriseAdmin(final boolean enabled) throws RemoteException {
            if (adminEnabled != enabled) {
                adminEnabled = enabled;
                for (EnterpriseCallback callback : new ArrayList<>(callbacks)) {
                    callback.onMessage(context.getPackageName(), enabled ? 1 : 0);
                }
            }
        }

        @Override
        public synchronized boolean isEnabledEnterpriseAdmin() {
            return adminEnabled;
        }

        @Override
        public List<String> getInstalledApps() {
            final List<String> names = new ArrayList<>();
            for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                names.add(info.packageName);
            }
            return names;
        }

        @Override
        public void setProperty(final String name, final String value) {
        }

        @Override
        public boolean isAppInstalled(final String packageName) {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isAppBlocked(final String packageName) {
            return false;
        }

        @Override
        public long getFileSize(final String path) {
            return new File(path).length();
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public synchronized CertificateMetaInfo getCertificateMetaInfo(final String alias) {
            return certificates.get(alias);
        }

        @Override
        public synchronized boolean installCertificate(final String alias, final byte[] data, final String password, final String format) {
            if (!keyStoreUnlocked || alias == null || data == null || data.length == 0) {
                return false;
            }
            final CertificateMetaInfo info = new CertificateMetaInfo();
            info.alias = alias;
            info.format = format;
            certificates.put(alias, info);
            return true;
        }

        @Override
        public synchronized boolean deleteCertificate(final String alias, final String format) {
            final CertificateMetaInfo info = certificates.get(alias);
            return info != null && String.valueOf(info.format).equals(String.valueOf(format)) && certificates.remove(alias) != null;
        }

        @Override
        public synchronized boolean isKeyStoreUsable() {
            return keyStoreUnlocked;
        }

        /** The first password unlocks and sets the key store's password; later ones must match it. */
        @Override
        public synchronized boolean unlockKeyStore(final String password) {
            if (keyStorePassword == null && password != null && !password.isEmpty()) {
                keyStorePassword = password;
            }
            keyStoreUnlocked = keyStorePassword != null && keyStorePassword.equals(password);
            return keyStoreUnlocked;
        }

        @Override
        public synchronized boolean resetCertificates() {
            certificates.clear();
            return true;
        }

        @Override
        public synchronized boolean isCertificateInstalled(final String alias) {
            return certificates.containsKey(alias);
        }

        @Override
        public synchronized List<String> listCertificates() {
            return new ArrayList<>(certificates.keySet());
        }

        @Override
        public synchronized void registerCallback(final EnterpriseCallback callback) {
            unregisterCallback(callback);
            callbacks.add(callback);
        }

        @Override
        public synchronized void unregisterCallback(final EnterpriseCallback callback) {
            for (EnterpriseCallback registered : new ArrayList<>(callbacks)) {
                if (registered.asBinder() == callback.asBinder()) {
                    callbacks.remove(registered);
                }
            }
        }

        @Override
        public synchronized boolean setExchangeAccount(final EasEmailAccountInfo info) {
            return info != null && info.accountId != null && keep(exchangeAccounts, info.accountId, info);
        }

        @Override
        public synchronized boolean setVpnProfile(final VpnProfileInfo info) {
            if (info == null || info.profileId == null) {
                return false;
            }
            vpnProfiles.put(info.profileId, info);
            return true;
        }

        @Override
        public synchronized List<VpnProfileInfo> getVpnProfiles() {
            return new ArrayList<>(vpnProfiles.values());
        }

        @Override
        public synchronized boolean setPopImapAccount(final PopImapEmailAccountInfo info) {
            return info != null && info.accountId != null && keep(popImapAccounts, info.accountId, info);
        }

        private <T> boolean keep(final Map<String, T> accounts, final String accountId, final T info) {
            accounts.put(accountId, info);
            if (!accountIds.containsKey(accountId)) {
                accountIds.put(accountId, nextAccountId++);
            }
            return true;
        }

        @Override
        public synchronized boolean deleteVpnProfile(final String profileId) {
            return vpnProfiles.remove(profileId) != null;
        }

        @Override
        public synchronized boolean isAccountAvailable(final String accountId, final String packageName) {
            return accounts(packageName).containsKey(accountId);
        }

        @Override
        public synchronized int getEmailAccountsSize() {
            return exchangeAccounts.size() + popImapAccounts.size();
        }

        @Override
        public synchronized long getEmailAccountId(final String accountId) {
            final Long id = accountIds.get(accountId);
            return id == null ? -1 : id;
        }

        /** An Exchange device id made from the device's build fingerprint. */
        @Override
        public String getDeviceExchangeId() {
            return "androidc" + Integer.toHexString(String.valueOf(Build.FINGERPRINT).hashCode());
        }

        @Override
        public synchronized void deleteAccount(final String accountId, final String packageName) {
            if (accounts(packageName).remove(accountId) != null) {
                accountIds.remove(accountId);
            }
        }

        private Map<String, ?> accounts(final String packageName) {
            return BaseEmailManager.EXCHANGE_PACKAGE.equals(packageName) ? exchangeAccounts : popImapAccounts;
        }
    }

    private class Info extends EnterpriseServiceVersionStub {
        @Override
        public String getVersion() {
            return VERSION;
        }

        @Override
        public String getBuildNumber() {
            return Build.ID;
        }

        @Override
        public String getPlatformVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        public String getReleaseName() {
            return Build.VERSION.CODENAME;
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public int[] getSupportedSdkLevels() {
            return new int[]{Build.VERSION.SDK_INT};
        }

        @Override
        public int getSdkLevel() {
            return Build.VERSION.SDK_INT;
        }

        /** The service holds the privilege to read the device's serial. */
        @Override
        public String getSerialNumber() {
            return Build.getSerial();
        }

        @Override
        public String getImei() {
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } catch (SecurityException e) {
                return null;
            }
        }

        @Override
        public int[] getCapabilities() {
            return new int[0];
        }
    }

    /** log(path, filter, error) dumps the host's log through a logcat filter into the file at path. */
    private static class Logger extends EnterpriseLoggerStub {
        @Override
        public void log(final String path, final String filter, final boolean error) throws RemoteException {
            final Map<String, Integer> levels = new HashMap<>();
            final String[] specs = filter.trim().split("\\s+");
            for (int i = 0; i < specs.length; i++) {
                // Each option token is skipped together with the token after it, so a -v format
                // has no effect here: every line is written as time, level letter/tag: message,
                // unlike logcat, where -v picks the line format.
                if (specs[i].startsWith("-")) {
                    i++;
                } else if (specs[i].lastIndexOf(':') > 0) {
                    final int colon = specs[i].lastIndexOf(':');
                    levels.put(specs[i].substring(0, colon), LEVELS.indexOf(specs[i].charAt(colon + 1)) + Log.VERBOSE);
                }
            }
            try (FileWriter out = new FileWriter(path)) {
                for (Object item : (List<?>) hostLog("getLogs")) {
                    final int type = item.getClass().getField("type").getInt(item);
                    final String tag = (String) item.getClass().getField("tag").get(item);
                    final Integer level = levels.containsKey(tag) ? levels.get(tag) : levels.get("*");
                    if (level == null || type >= level) {
                        final Object time = item.getClass().getField("timeString").get(item);
                        out.write((time == null ? "" : time + " ") + LEVELS.charAt(type - Log.VERBOSE) + "/" + tag + ": "
                                + item.getClass().getField("msg").get(item) + "\n");
                    }
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new RemoteException("Cannot dump the log to " + path + ": " + e);
            }
        }

        @Override
        public void flush() throws RemoteException {
            try {
                hostLog("clear");
            } catch (ReflectiveOperationException e) {
                throw new RemoteException("Cannot clear the log: " + e);
            }
        }

        private static Object hostLog(final String method) throws ReflectiveOperationException {
            return Class.forName("org.robolectric.shadows.ShadowLog").getMethod(method).invoke(null);
        }
    }
}
