/*
 * Script command that adds or removes a home-screen shortcut for a package. execute parses the
 * argument array into a package name, an optional launcher package and one operation, then checks
 * that a package and an operation were given. Missing either sends an invalid-parameters message
 * over the message bus, logs usage text and returns failed. Otherwise executeInternal calls the
 * HomeShortcutManager and maps its boolean result to ok or failed.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;

import com.google.inject.Inject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.quaritor.comm.MessageType;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.ds.message.DsMessage;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.script.CommandException;
import net.quaritor.mobicontrol.script.CommandResult;
import net.quaritor.mobicontrol.script.ScriptCommand;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

public class HomeShortcutCommand implements ScriptCommand {
    /**
     * Command name; also prefixed to the error message sent on bad input and used in the usage
     * text.
     */
    public static final String NAME = "home_shortcut";

    private static final String PARAM_HOME = "-home";
    /**
     * Launcher package used when no -home value is given.
     */
    private static final String DEFAULT_HOME_PKG = "com.sec.android.app.launcher";
    private static final String PARAM_PKG = "-pkg";

    private static final String PARAM_ADD = "/add";
    private static final String PARAM_DEL = "/del";

    /**
     * OPERAND_UNKNOWN stays set until /add or /del is seen, and marks the arguments as incomplete.
     */
    private static final int OPERAND_UNKNOWN = 0;
    private static final int OPERAND_ADD = 1;
    private static final int OPERAND_REMOVE = 2;

    private final Context context;
    private final HomeShortcutManager shortcutManager;
    private final MessageBus messageBus;
    private final Logger logger;

    @Inject
    public HomeShortcutCommand(@NotNull final Context context,
                               @NotNull final HomeShortcutManager homeShortcutManager,
                               @NotNull final MessageBus messageBus,
                               @NotNull final Logger logger) {
        this.shortcutManager = homeShortcutManager;
        this.messageBus = messageBus;
        this.context = context;
        this.logger = logger;
    }

    @Override
    public CommandResult execute(final String[] args) throws CommandException {
        // An empty package name is the not-given marker checked after parsing.
        String packageName = "";
        String homePackage = DEFAULT_HOME_PKG;
        int operand = OPERAND_UNKNOWN;

        // A trailing flag with no value makes iterator.next throw; parsing stops there, but the
        // values read so far are kept and still checked below.
        try {
            final Iterator<String> iterator = Arrays.asList(args).iterator();

            // Parse the provided params, values can appear in different orders
            // eg: "-command -param -append" and "-command -append -param"
            // However it is required for parameter flag to be followed by parameter value.
            // eg "-command -param"
            // Where: "-command" command name, "-param" parameter name, "-append" parameter value to "-param"
            String token;
            while (iterator.hasNext()) {
                token = iterator.next();

                // Flags match without regard to case, and unknown tokens, including the command
                // name itself, are skipped. If both /add and /del appear, the last one wins: "/del
                // -pkg p /add" adds.
                if (token.equalsIgnoreCase(PARAM_ADD)) {
                    operand = OPERAND_ADD;
                } else if (token.equalsIgnoreCase(PARAM_DEL)) {
                    operand = OPERAND_REMOVE;
                } else if (token.equalsIgnoreCase(PARAM_PKG)) {
                    // The next token is taken as the value even if it is another flag, so "-pkg
                    // /add" makes "/add" the package name and leaves the operation unset.
                    packageName = iterator.next().trim();
                } else if (token.equalsIgnoreCase(PARAM_HOME)) {
                    homePackage = iterator.next().trim();
                }
            }
        } catch (final NoSuchElementException e) {
            // A parameter flag was given without its value
            logger.debug("[HomeShortcutCommand][execute] Failed resolving param, err=%s", e);
        }

        // Package name must be provided and the operation flag
        if (StringUtils.isEmpty(packageName)
                || operand == OPERAND_UNKNOWN) {
            // Bad input is reported through the message bus and the log and returns failed; no
            // CommandException is thrown.
            printErrorAndUsage();
            return CommandResult.failed();
        } else {
            return executeInternal(packageName, homePackage, operand);
        }
    }

    private CommandResult executeInternal(@NotNull final String packageName, @NotNull final String homePackage, final int operand) {
        boolean success = false;

        // execute rejects OPERAND_UNKNOWN first, so the default branch is reached only by a direct
        // call and yields failed.
        switch (operand) {
            case OPERAND_ADD:
                success = shortcutManager.addHomeShortcut(packageName, homePackage);
                break;

            case OPERAND_REMOVE:
                success = shortcutManager.removeHomeShortcut(packageName, homePackage);
                break;

            default:
                break;
        }
        return success ? CommandResult.ok() : CommandResult.failed();
    }

    private void printErrorAndUsage() {
        // The error line goes to the message bus as a custom message prefixed with the command
        // name; the usage text below only goes to the log.
        messageBus.sendMessage(DsMessage.create(NAME + ":" + context.getString(ConnectionMessages.str_error_invalid_params), MessageType.CUSTOM_MESSAGE));
        logger.error("[HomeShortcutCommand][execute] %s!", context.getString(ConnectionMessages.str_error_invalid_params));

        final StringBuilder sb = new StringBuilder();
        sb.append("[HomeShortcutCommand] Usage: \n");
        sb.append(NAME).append(" /add -pkg {package} <-home {home}> \n");
        sb.append("package: Your package to add/remove from home launcher\n");
        sb.append("home: Optional home screen package (use with the ").append(PARAM_HOME).append(" flag when employed)\n");
        sb.append(PARAM_ADD).append(": Use this switch to add shortcut on to the home screen\n");
        sb.append(PARAM_DEL).append(": Use this switch to delete shortcut from the home screen\n");
        sb.append("NOTE: Use only one operand switch, either for add/del");
        logger.info(sb.toString());
    }
}
