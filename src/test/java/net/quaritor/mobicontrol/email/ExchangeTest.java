/*
 * Tests the Exchange email flow. Configurations are sent as messages on the "eas.Processor"
 * channel of the MessageBus. The results are then checked in four places: the device accounts seen
 * through ExchangeAccountManager, backed by the service registered in setUp; the
 * EmailAccountProvider mapping from settings id to native account; the server record; and the
 * settings storage. send() idles the main looper and then drains the injector's background work,
 * so every assertion sees finished processing. The cases cover creating, changing and wiping an
 * account, rejecting a bad server name, deferring creation without an address, matching a pseudo
 * id, recreating an account deleted on the device, and a PopImapAccount parcel round trip.
 */
package net.quaritor.mobicontrol.email;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.common.collect.ImmutableMap;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.TestSupport;
import net.quaritor.mobicontrol.common.R;
import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.email.accounts.EmailAccountProvider;
import net.quaritor.mobicontrol.email.accounts.EmailAccountSettingsBuilder;
import net.quaritor.mobicontrol.email.common.AccountType;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeAccount;
import net.quaritor.mobicontrol.email.exchange.configuration.ExchangeSettingsStore;
import net.quaritor.mobicontrol.email.exchange.processor.ExchangeProcessorService;
import net.quaritor.mobicontrol.email.popimap.configuration.PopImapAccount;
import net.quaritor.mobicontrol.enterprise.EnterpriseServiceHost;
import net.quaritor.mobicontrol.enterprise.email.EasEmailAccountInfo;
import net.quaritor.mobicontrol.enterprise.manager.ExchangeAccountManager;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.settings.SettingsStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private Application app;
    /**
     * A manager built directly on the application, used only to observe which accounts exist on
     * the device.
     */
    private ExchangeAccountManager device;
    /**
     * Looked up by settings id; it returns null once a mapping is removed.
     */
    private EmailAccountProvider mappings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EnterpriseServiceHost.register(app);
        device = new ExchangeAccountManager(app);
        mappings = BaseApplication.getInjector().getInstance(EmailAccountProvider.class);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every account uses settings id "eas1", user "user" and container "2", so only the address
     * and the server vary between cases.
     */
    private static ExchangeAccount account(final String email, final String server) {
        final ExchangeAccount account = new ExchangeAccount();
        account.setSettingsId("eas1");
        account.setUserName("user");
        account.setServer(server);
        account.setEmailAddress(email);
        account.setContainer(ContainerInfo.fromId("2"));
        return account;
    }

    private void send(final String action, final Bundle data) throws Exception {
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(Message.create("net.quaritor.mobicontrol.eas.Processor", action, data));
        ShadowLooper.idleMainLooper();
        // Draining after the looper idles waits for background work started by the message
        // handler, not just for the handler itself.
        TestSupport.drain(BaseApplication.getInjector());
    }

    private void apply(final ExchangeAccount account) throws Exception {
        final Bundle data = new Bundle();
        // The processor reads the account from the "settings" key of the bundle.
        data.putParcelable("settings", account);
        send("apply_configuration", data);
    }

    @Test
    public void configurationIsAppliedChangedAndWiped() throws Exception {
        apply(account("a@example.com", "mail.example.com"));
        assertTrue(TestSupport.serverRecord(app).contains("Exchange eas1 container=2 SUCCESS"));
        assertTrue(device.isAccountAvailable("a@example.com"));
        // After creation, the native id recorded for "eas1" is the account's address.
        assertEquals("a@example.com", mappings.getSettings("eas1").getNativeAccountId());

        final ExchangeAccount changed = account("a@example.com", "mail2.example.com");
        changed.setUserName("other");
        // Applying the same settings id again updates the existing mapping, here the user name,
        // instead of adding a second one.
        apply(changed);
        assertEquals("other", mappings.getSettings("eas1").getUserName());

        // wipe takes a map from settings id to account and removes both the device account and the
        // mapping.
        BaseApplication.getInjector().getInstance(ExchangeProcessorService.class).wipe(ImmutableMap.<String, EmailAccount>of("eas1", changed));
        assertFalse(device.isAccountAvailable("a@example.com"));
        assertNull(mappings.getSettings("eas1"));
    }

    @Test
    public void invalidServerNameIsReportedAndNothingCreated() throws Exception {
        // A server name containing a space is rejected; the warning quotes the bad value, and
        // neither a device account nor a mapping is created.
        apply(account("a@example.com", "mail example.com"));
        assertTrue(TestSupport.serverRecord(app).contains("DEVICE_ERROR\tWARN\tInvalid server name address: mail example.com"));
        assertEquals(0, device.getEmailAccountsSize());
        assertNull(mappings.getSettings("eas1"));
    }

    @Test
    public void creationIsDeferredWithoutAnAddress() throws Exception {
        // With an empty address the status is UNDEFINED, and "eas1" is kept in the
        // EmailAccountRegistry.EXCHANGE section without any device account.
        apply(account("", "mail.example.com"));
        assertTrue(TestSupport.serverRecord(app).contains("Exchange eas1 container=2 UNDEFINED"));
        final SettingsStorage settings = BaseApplication.getInjector().getInstance(SettingsStorage.class);
        assertTrue(settings.getSection("EmailAccountRegistry.EXCHANGE").containsKey("eas1"));
        assertEquals(0, device.getEmailAccountsSize());
        // Applying an empty set of accounts clears the pending registry entry.
        BaseApplication.getInjector().getInstance(ExchangeProcessorService.class).apply(ImmutableMap.<String, EmailAccount>of());
        assertTrue(settings.getSection("EmailAccountRegistry.EXCHANGE").isEmpty());
    }

    @Test
    public void pseudoIdMappingFindsTheDeviceAccount() throws Exception {
        final EasEmailAccountInfo existing = new EasEmailAccountInfo();
        existing.accountId = "a@example.com";
        device.createAccount(existing);
        // The stored native id is a pipe-separated id made of a null marker, the user, the server
        // and the address; the apply must resolve it to the existing device account.
        mappings.saveSettings(new EmailAccountSettingsBuilder().setSettingsId("eas1")
                .setNativeId("\\NULL\\|user|mail.example.com|a@example.com").setEmailAddress("a@example.com").setType(AccountType.EXCHANGE)
                .setContainer(ContainerInfo.fromId("2")).build());
        apply(account("", "mail.example.com"));
        assertEquals("a@example.com", mappings.getSettings("eas1").getNativeAccountId());
        // The count stays at 1, so matching the existing account did not create a duplicate.
        assertEquals(1, device.getEmailAccountsSize());
    }

    @Test
    public void accountDeletedOnTheDeviceIsCreatedAgain() throws Exception {
        // The mapping points to a native id that has no device account, so the apply has to create
        // the account again.
        mappings.saveSettings(new EmailAccountSettingsBuilder().setSettingsId("eas1").setNativeId("gone@example.com")
                .setType(AccountType.EXCHANGE).setContainer(ContainerInfo.fromId("2")).build());
        apply(account("a@example.com", "mail.example.com"));
        assertTrue(device.isAccountAvailable("a@example.com"));
        assertEquals("a@example.com", mappings.getSettings("eas1").getNativeAccountId());
    }

    @Test
    public void cancelledConfigurationIsReported() throws Exception {
        final Bundle data = new Bundle();
        // A cancel carries only the settings id and the address; the error line appends them as
        // {address;id} after the localized message.
        data.putString("emailSettingsId", "eas1");
        data.putString("emailAddress", "a@example.com");
        send("cancel_configuration", data);
        assertTrue(TestSupport.serverRecord(app).contains("DEVICE_ERROR\tERROR\t" + app.getString(R.string.error_email_configuration)
                + " {a@example.com;eas1}"));
    }

    @Test
    public void exchangeIdIsStoredAfterStartup() throws Exception {
        final ExchangeSettingsStore store = BaseApplication.getInjector().getInstance(ExchangeSettingsStore.class);
        // Startup stores the Exchange id in background work, which has to be drained before the
        // store is read.
        TestSupport.drain(BaseApplication.getInjector());
        assertEquals(device.getDeviceExchangeId(), store.getExchangeId().get());
    }

    @Test
    public void popImapAccountTravelsInAParcel() {
        final PopImapAccount account = new PopImapAccount();
        account.setAccountId("p1");
        account.setInHost("pop.example.com");
        account.setInPort(995);
        account.setOutUseSsl(true);
        account.setContainerId("3");
        final Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // The position is rewound to 0, because reading would otherwise start at the end of what
        // was just written.
        parcel.setDataPosition(0);
        final PopImapAccount read = PopImapAccount.CREATOR.createFromParcel(parcel);
        assertEquals("p1", read.getAccountId());
        assertEquals("pop.example.com", read.getInHost());
        assertEquals(995, read.getInPort());
        assertTrue(read.getOutUseSsl());
        // The type was never set and comes back null; the container id string "3" comes back
        // wrapped, so getId() is compared.
        assertNull(read.getType());
        assertEquals("3", read.getContainerId().getId());
    }
}
