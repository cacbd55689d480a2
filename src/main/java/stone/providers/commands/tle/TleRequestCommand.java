/*
 * Builds the TLE request, which is the command id alone, with no command block.
 */
package stone.providers.commands.tle;

import stone.providers.commands.CommandRequestAbstract;

public class TleRequestCommand extends CommandRequestAbstract {

    public TleRequestCommand() {
        commandId = "TLE";
    }

    @Override
    public String getCommand() {

        addStringAtCommand(getCommandId());

        return command;
    }
}
