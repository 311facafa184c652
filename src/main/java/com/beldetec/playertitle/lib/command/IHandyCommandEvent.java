package com.beldetec.playertitle.lib.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * A sub-command of the plugin's command, found by InitApi.initCommand. args[0] is the sub-command's
 * own name.
 */
public interface IHandyCommandEvent {
    /**
     * @return the sub-command name, matched without regard to case
     */
    String command();

    /**
     * @return the permission the sender needs
     */
    String permission();

    void onCommand(CommandSender sender, Command command, String label, String[] args);

    /**
     * @return true to run onCommand off the main thread
     */
    default boolean isAsync() {
        return false;
    }
}
