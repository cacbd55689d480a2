/*
 * Builds the RMC request: the command id and a command block holding the message, padded on the
 * right with spaces to 32 characters.
 */
package stone.providers.commands.rmc;

import stone.providers.commands.CommandRequestAbstract;

public class RmcRequestCommand extends CommandRequestAbstract {

    private String message;

    public RmcRequestCommand(String message) {
        commandId = "RMC";
        this.message = message;
    }

    @Override
    public String getCommand() {

        addStringAtCommand(getCommandId());

        startCommandBlock();

        addStringAtCommandWithPaddingRight(message, ' ', 32);

        stopCommandBlock();

        return command;
    }
}
