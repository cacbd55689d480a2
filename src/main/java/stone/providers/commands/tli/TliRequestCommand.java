/*
 * Builds the TLI request: the command id, then a command block with a 2-wide table count of zero
 * and the table version, filled with zeros on the left to 10 characters.
 */
package stone.providers.commands.tli;

import stone.providers.commands.CommandRequestAbstract;

public class TliRequestCommand extends CommandRequestAbstract {

    private String tableVersion;

    public TliRequestCommand(String tableVersion) {
        commandId = "TLI";
        this.tableVersion = tableVersion;
    }

    @Override
    public String getCommand() {

        addStringAtCommand(getCommandId());

        startCommandBlock();

        // Number of tables, then table version
        addStringAtCommandWithPaddingLeft("0", '0', 2);
        addStringAtCommandWithPaddingLeft(this.tableVersion, '0', 10);

        stopCommandBlock();
        return command;
    }
}
