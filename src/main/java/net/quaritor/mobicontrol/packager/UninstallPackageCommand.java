/*
 * Script command that uninstalls the package named by its first argument, using the second
 * argument as the version.
 */
package net.quaritor.mobicontrol.packager;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.MobiControlException;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.script.CommandResult;
import net.quaritor.mobicontrol.script.ScriptCommand;
import net.quaritor.mobicontrol.script.command.CommandParameters;

/**
 * Script command that uninstalls a package.
 */
public class UninstallPackageCommand implements ScriptCommand {
    public static final String COMMAND_NAME = "__uninstallpackage";

    private static final int PACKAGE_NAME_INDEX = 0;
    private static final int VERSION_INDEX = 1;

    private final PackageInstaller packageInstaller;
    private final Logger logger;

    @Inject
    UninstallPackageCommand(final PackageInstaller packageInstaller, final Logger logger) {
        this.packageInstaller = packageInstaller;
        this.logger = logger;
    }

    @Override
    public CommandResult execute(final String[] args) {
        final CommandParameters parameters = new CommandParameters(args);

        CommandResult result;

        // With no arguments the installer is not called and the command fails.
        if (parameters.getArguments().isEmpty()) {
            logger.warn("%s command requires at least one parameter", COMMAND_NAME);
            result = CommandResult.failed();
        } else {
            final String packageName = parameters.getArgument(PACKAGE_NAME_INDEX);
            // When no second argument is given, the version defaults to "0".
            final String packageVersion = parameters.getArgument(VERSION_INDEX, "0");
            // Assumed OK and switched to failed only if the installer throws MobiControlException.
            result = CommandResult.ok();

            try {
                packageInstaller.uninstallPackage(packageName, packageVersion);
            } catch (final MobiControlException e) {
                logger.error("Cannot install package:", e);
                result = CommandResult.failed();
            }
        }

        return result;
    }
}
