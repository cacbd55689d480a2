/*
 * Builds the LFE request: the command id followed by a command block that is opened and closed
 * with no fields in it.
 */
package stone.providers.commands.lfe;

import stone.providers.commands.CommandRequestAbstract;

public class LfeRequestCommand extends CommandRequestAbstract {

    public LfeRequestCommand() {
        commandId = "LFE";
    }

    @Override
    public String getCommand() {
        //Add command ID
        addStringAtCommand(getCommandId());

        startCommandBlock();
        stopCommandBlock();

        return command;
    }
}
