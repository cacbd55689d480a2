/*
 * Builds the LFR request that carries a chunk of data: the command id, then a command block with a
 * 3-wide length and the data string itself.
 */
package stone.providers.commands.lfr;

import stone.providers.commands.CommandRequestAbstract;

public class LfrRequestCommand extends CommandRequestAbstract {

    private String data;

    public LfrRequestCommand(String data) {
        commandId = "LFR";
        this.data = data;
    }

    @Override
    public String getCommand() {
        //ID
        addStringAtCommand(getCommandId());

        // The length field is half the character count, so a 10-character data string is sent with
        // length 5.
        startCommandBlock();
        //Length to write
        addIntAtCommand((data.length() / 2), 3);

        //Data to write
        addStringAtCommand(data);

        stopCommandBlock();
        return command;
    }
}
