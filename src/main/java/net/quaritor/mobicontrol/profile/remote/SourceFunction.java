package net.quaritor.mobicontrol.profile.remote;

import net.quaritor.mobicontrol.profile.command.ProfileCommand;
import net.quaritor.mobicontrol.profile.remote.result.RemoteResult;
import net.quaritor.mobicontrol.util.func.functions.Function;

class SourceFunction implements Function {
    final ProfileSource source;

    SourceFunction(final ProfileSource source){
        this.source = source;
    }

    @Override
    public Object apply(Object result) {
        return extractCommand((RemoteResult) result);
    }

    /**
     * <p>Returns the command carried by the given result.</p>
     * @param profileResult The result.
     * @return The command of the result.
     */
    public ProfileCommand extractCommand(RemoteResult profileResult){
        return profileResult.getCommand();
    }
}
