/*
 * Builds the LFC request string: the command id, then a command block holding the file name's
 * length as a 3-wide number followed by the name itself.
 */
package stone.providers.commands.lfc;

import stone.providers.commands.CommandRequestAbstract;

public class LfcRequestCommand extends CommandRequestAbstract {

    private String fileName;

    /**
     * fileName must not be null, because getCommand reads its length.
     */
    public LfcRequestCommand(String fileName) {
        commandId = "LFC";
        this.fileName = fileName;
    }

    @Override
    public String getCommand() {
        //cmdId
        addStringAtCommand(getCommandId());

        startCommandBlock();

        //Length
        addIntAtCommand(fileName.length(), 3);

        //FileName
        addStringAtCommand(fileName);
        stopCommandBlock();
        return command;
    }
}
