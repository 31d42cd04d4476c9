/*
 * Package states, each tied to the command string that storage writes and reads back.
 */
package net.quaritor.mobicontrol.packager;

/**
 * What the server wants done with a package, with the command string it is stored and reported under.
 */
public enum PackageAction {
    PendingInstall("Install"),
    PendingUninstall("Uninstall"),
    Downloaded("Downloaded"),
    NoAction("");

    private final String command;

    PackageAction(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /**
     * An unknown, empty or null command gives NoAction.
     */
    public static PackageAction fromCommandString(String command) {
        for (PackageAction action : values()) {
            // Case is ignored, so "INSTALL" and "install" both give PendingInstall; values are
            // tried in declaration order.
            if (action.command.equalsIgnoreCase(command)) {
                return action;
            }
        }
        return NoAction;
    }
}
