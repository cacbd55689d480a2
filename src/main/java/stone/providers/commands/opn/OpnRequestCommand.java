/*
 * Builds the OPN request, which is the command id alone, with no block and no fields.
 */
package stone.providers.commands.opn;

import stone.providers.commands.CommandRequestAbstract;

public class OpnRequestCommand extends CommandRequestAbstract {

    public OpnRequestCommand() {
        commandId = "OPN";
    }

    @Override
    public String getCommand() {

        //Add command ID
        return getCommandId();
    }
}
