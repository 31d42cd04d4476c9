/*
 * Exercises the agent's VPN feature end to end under Robolectric for the samsung, LGE, Amazon and
 * KYOCERA makers. Each test restarts the application on one maker and writes numbered profile
 * entries into the VPN settings section. It then runs the apply vpn script command and reads the
 * result back from the vendor policy object in the injector, from the server record and from the
 * Applied setting. start must come first, since put, applied and applyVpn all use the injector it
 * fetches.
 */
package net.quaritor.mobicontrol.vpn;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.VpnPolicy;
import android.content.Context;
import android.os.Looper;

import com.amazon.policy.AmazonPolicyManager;
import com.google.inject.Injector;
import com.lge.mdm.LGMDMManager;
import com.lge.mdm.config.LGMDMVpnProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.script.CommandExecutor;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static net.quaritor.mobicontrol.TestSupport.drain;
import static net.quaritor.mobicontrol.TestSupport.serverRecord;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the account_name of every vpn-account-created message in arrival order; the first
     * test shows these are profile names such as Office, not the AccountName value D.
     */
    private final List<String> created = new ArrayList<>();
    private Injector injector;

    /** Starts the program on a device of this maker whose credential storage is usable or not. */
    private void start(final String manufacturer, final boolean secure) {
        // The maker and the secure flag are set before app.onCreate, so the application restarts
        // already on them; the tests expect the maker to choose which vendor policy receives the
        // profiles.
        ShadowBuild.setManufacturer(manufacturer);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(secure);
        app.onCreate();
        injector = BaseApplication.getInjector();
        idle();
        injector.getInstance(MessageBus.class).registerListener("net.quaritor.mobicontrol.vpn-account-created", new MessageReceiver() {
            @Override
            public void receive(final Message message) {
                created.add(message.getExtraData().getString("account_name"));
            }
        });
    }

    /**
     * Writes one profile as settings whose keys end in its index, for example ServerName0 =
     * office.example.com for index 0 and name Office. AccountCount becomes index + 1 on every
     * call, so profiles must be added in rising order; adding index 0 after index 1 would shrink
     * the count to 1.
     */
    private void profile(final int index, final String name, final String type, final String... keyValues) {
        put("AccountCount", String.valueOf(index + 1));
        put("ProfileName" + index, name);
        put("AccountName" + index, "D");
        put("TypeName" + index, type);
        put("ServerName" + index, name.toLowerCase() + ".example.com");
        put("UserName" + index, "jo");
        // Extra arguments come as key, value pairs, and each key gets the index appended
        // (MppeEnabled becomes MppeEnabled0); an odd count makes keyValues[i + 1] run past the end
        // and throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            put(keyValues[i] + index, keyValues[i + 1]);
        }
    }

    private void put(final String key, final String value) {
        injector.getInstance(SettingsStorage.class).setValue(SettingsKey.create("VPN", key), SettingsValue.fromString(value));
    }

    private String applied() {
        return injector.getInstance(SettingsStorage.class).getValue(SettingsKey.create("VPN", "Applied")).getString().orNull();
    }

    private void applyVpn() throws Exception {
        injector.getInstance(CommandExecutor.class).execute("apply vpn");
        drain(injector);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void samsungCreatesUpdatesAndRemovesProfiles() throws Exception {
        start("samsung", true);
        profile(0, "Office", "P", "MppeEnabled", "true", "UserDomain", "CORP");
        profile(1, "Lab", "L", "IpsecPreSharedKey", "psk", "DnsServers", "10.0.0.1, 10.0.0.2");
        profile(2, "Rsa", "C");
        applyVpn();

        final VpnPolicy policy = injector.getInstance(VpnPolicy.class);
        assertEquals("PPTP", policy.getType("Office"));
        assertTrue(policy.getProfile("Office").PPTPEncryptionEnable);
        // UserDomain and UserName are joined with a backslash, so CORP and jo give CORP\jo,
        // written CORP\\jo in Java.
        assertEquals("CORP\\jo", policy.getProfile("Office").userName);
        assertEquals("L2TP_IPSEC_PSK", policy.getType("Lab"));
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), policy.getDnsServers("Lab"));
        assertEquals("IPSEC_HYBRID_RSA", policy.getType("Rsa"));
        assertEquals(Arrays.asList("Office", "Lab", "Rsa"), created);
        assertEquals("true", applied());

        // With the count lowered to 1, Lab and Rsa are removed and Office is changed in place.
        // policy was fetched before this apply, so the check relies on the injector handing out
        // the same VpnPolicy, because the VpnPolicy class shown keeps its profiles per instance.
        put("ServerName0", "new.example.com");
        put("AccountCount", "1");
        applyVpn();
        assertEquals("new.example.com", policy.getProfile("Office").serverName);
        assertEquals(Arrays.asList("Office"), Arrays.asList(policy.getVpnList()));
    }

    @Test
    public void typeWithoutManagerIsReportedAndStaysPending() throws Exception {
        start("samsung", true);
        profile(0, "Office", "P");
        profile(1, "Odd", "Z");
        applyVpn();

        // Record fields are tab-separated. Only Odd is reported, and Office is still created, so
        // one failing profile does not stop the others, yet Applied stays false.
        assertTrue(serverRecord(app).contains("DEVICE_ERROR\tINFO\tVPN configuration error in setProfile: {profile=Odd,reason=no VPN manager for type Z}"));
        assertTrue(serverRecord(app).contains("FEATURE_REPORT\tERROR\tVPN FAILURE"));
        assertEquals("false", applied());
        assertEquals("PPTP", injector.getInstance(VpnPolicy.class).getType("Office"));
    }

    @Test
    public void unreadableProfileIsSkippedAndNoneLeftFails() throws Exception {
        start("samsung", true);
        profile(0, "Bad", "Q");
        applyVpn();
        assertTrue(serverRecord(app).contains("FEATURE_REPORT\tERROR\tVPN FAILURE"));
        assertEquals("false", applied());

        // Bad stays at index 0 and the count becomes 2. Applied then turns true, so a profile that
        // cannot be read is skipped rather than counted as a failure, unlike type Z in the test
        // above.
        profile(1, "Office", "P");
        applyVpn();
        assertEquals(Arrays.asList("Office"), Arrays.asList(injector.getInstance(VpnPolicy.class).getVpnList()));
        assertEquals("true", applied());
    }

    @Test
    public void lgAppliesProfilesAndReportsFailedResult() throws Exception {
        start("LGE", true);
        profile(0, "Office", "P");
        profile(1, "Lab", "L", "IpsecPreSharedKey", "psk");
        applyVpn();

        final List<LGMDMVpnProfile> profiles = injector.getInstance(LGMDMManager.class).enumVpnProfile(null);
        // The test expects Office first with type 0 for P, and Lab second with type 1 for L with a
        // pre-shared key.
        assertEquals(0, profiles.get(0).type);
        assertEquals(1, profiles.get(1).type);
        assertEquals("psk", profiles.get(1).ipsecSecret);
        assertEquals("true", applied());
        assertFalse(serverRecord(app).contains("Failed setting Vpn account"));

        put("ServerName0", "");
        applyVpn();
        assertTrue(serverRecord(app).contains("DEVICE_ERROR\tERROR\tFailed setting Vpn account on device."));
        // Lab is unchanged: nothing to modify is no failure.
        assertFalse(serverRecord(app).contains("profile=Lab"));
    }

    @Test
    public void lgUpdatesCertificateProfile() throws Exception {
        ShadowBuild.setModel("VS950");
        start("LGE", true);
        // The key joins the issuer CN=CA and serial 01 given below with |; the test expects the
        // agent to find the alias ca under it and put it in ipsecCaCert.
        app.getSharedPreferences("certificate_metadata", Context.MODE_PRIVATE).edit().putString("CN=CA|01", "ca").commit();
        profile(0, "Lab", "L", "CaCertificateIssuer", "CN=CA", "CaCertificateSerialNumber", "01", "IkeIdType", "0",
                "IkeIdValue", "jo@example.com");
        applyVpn();
        put("IkeIdValue0", "ann@example.com");
        applyVpn();

        final LGMDMVpnProfile lab = injector.getInstance(LGMDMManager.class).enumVpnProfile(null).get(0);
        assertEquals(5, lab.type);
        assertEquals("ca", lab.ipsecCaCert);
        assertEquals("ann@example.com", lab.IkeIdValue);

        // outside the Authentec models the pre-shared key stands in for the certificate
        ShadowBuild.setModel("LG-H870");
        // The model changes without a restart, so the test expects the model to be checked on each
        // apply; Hall, at index 1, gets type 1 and the key instead of the certificate.
        profile(1, "Hall", "L", "CaCertificateIssuer", "CN=CA", "CaCertificateSerialNumber", "01", "IkeIdValue", "jo@example.com",
                "IpsecPreSharedKey", "psk");
        applyVpn();
        final LGMDMVpnProfile hall = injector.getInstance(LGMDMManager.class).enumVpnProfile(null).get(1);
        assertEquals(1, hall.type);
        assertEquals("psk", hall.ipsecSecret);
    }

    @Test
    public void amazonConfiguresAndRemovesProfiles() throws Exception {
        start("Amazon", true);
        profile(0, "Office", "P");
        profile(1, "Lab", "L", "IpsecPreSharedKey", "psk", "UserDomain", "CORP");
        applyVpn();

        final AmazonPolicyManager policy = injector.getInstance(AmazonPolicyManager.class);
        // The policy keeps each profile under its vpn.key, here the profile name, so Lab's bundle
        // shows the type and the domain-qualified user name the agent sent.
        assertEquals(AmazonVpnSettingsManager.TYPE_L2TP_PSK, policy.getVpnProfile("Lab").getInt("vpn.type"));
        assertEquals("CORP\\jo", policy.getVpnProfile("Lab").getString("vpn.username"));
        assertEquals("true", applied());

        put("AccountCount", "1");
        applyVpn();
        assertNull(policy.getVpnProfile("Lab"));
        // The AmazonPolicyManager shown can only look profiles up by key, not list them, so the
        // names left are read from the agent's own AmazonProfileStorage.
        assertEquals(Arrays.asList("Office"), new AmazonProfileStorage(app).read());
    }

    @Test
    public void kyoceraListsSupportedProfilesAndRejectsL2tpWithoutKeyOrCertificate() throws Exception {
        start("KYOCERA", true);
        profile(0, "Office", "P");
        profile(1, "Lab", "L", "IpsecPreSharedKey", "psk");
        profile(2, "Bare", "L");
        applyVpn();

        final List<String> listed = new ArrayList<>(injector.getInstance(KyoceraVpnSettingsManager.class).getProfiles());
        listed.sort(null);
        assertEquals(Arrays.asList("Lab", "Office"), listed);
        // Bare is an L profile with neither a pre-shared key nor a CA certificate. It is rejected
        // with reason unknown, so Applied is false although Office and Lab went through.
        assertTrue(serverRecord(app).contains("{profile=Bare,reason=unknown}"));
        assertEquals("false", applied());

        // With the count at 1, Lab is removed and Bare is no longer counted, so Applied turns
        // true.
        put("AccountCount", "1");
        applyVpn();
        assertEquals(Arrays.asList("Office"), new ArrayList<>(injector.getInstance(KyoceraVpnSettingsManager.class).getProfiles()));
        assertEquals("true", applied());
    }

    @Test
    public void agentWipeDeletesProfilesAndSettings() throws Exception {
        start("samsung", true);
        profile(0, "Office", "P");
        applyVpn();
        // Both idle and drain follow the wipe message before the checks, which expect every device
        // profile and every VPN setting to be gone.
        injector.getInstance(MessageBus.class).sendMessage(Message.create("net.quaritor.mobicontrol.agentWipe", ""));
        idle();
        drain(injector);

        assertEquals(0, injector.getInstance(VpnPolicy.class).getVpnList().length);
        assertTrue(injector.getInstance(SettingsStorage.class).getSection("VPN").isEmpty());
    }

    @Test
    public void pendingSettingsApplyOnceCredentialStorageIsUsable() throws Exception {
        // The device starts without a secure lock screen, so apply opens the set-password screen
        // and creates nothing yet.
        start("samsung", false);
        profile(0, "Office", "P");
        applyVpn();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(injector.getInstance(VpnPolicy.class).getType("Office"));

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        // Once the lock screen is secure, USER_PRESENT is expected to apply the waiting settings
        // without another apply vpn command.
        injector.getInstance(MessageBus.class).sendMessage(Message.create("net.quaritor.mobicontrol.BroadcastReceiver.USER_PRESENT", ""));
        idle();
        drain(injector);
        assertEquals("PPTP", injector.getInstance(VpnPolicy.class).getType("Office"));
        assertEquals("true", applied());
    }
}
