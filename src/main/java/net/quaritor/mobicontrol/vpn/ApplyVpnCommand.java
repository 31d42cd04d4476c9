/*
 * Script command "vpn" that passes the @VpnBinding processor to BaseApplyCommand and marks stored
 * VPN settings pending before each apply.
 */
package net.quaritor.mobicontrol.vpn;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.processor.Processor;
import net.quaritor.mobicontrol.script.CommandResult;
import net.quaritor.mobicontrol.script.command.BaseApplyCommand;
import net.quaritor.mobicontrol.script.CommandException;

public class ApplyVpnCommand extends BaseApplyCommand {
    public static final String COMMAND_NAME = "vpn";

    private final VpnSettingsStorage settingsStorage;

    @Inject
    public ApplyVpnCommand(@VpnBinding final Processor processor, final VpnSettingsStorage settingsStorage) {
        super(processor);
        this.settingsStorage = settingsStorage;
    }

    @Override
    public CommandResult apply(final String[] arguments) throws CommandException {
        // VpnSettingsProcessor.doApply does nothing unless settings are pending, so the flag is
        // set before delegating.
        settingsStorage.setPending(true);
        return super.apply(arguments);
    }
}
