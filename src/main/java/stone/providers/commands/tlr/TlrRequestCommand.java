/*
 * Builds the TLR request that uploads a single table: the command id, then a block with a 2-wide
 * table count of 1 and the table's own command string. The table comes from one of the two
 * setters, and one of them must be called before getCommand.
 */
package stone.providers.commands.tlr;

import stone.providers.commands.CommandRequestAbstract;
import stone.tables.AidTableToUpload;
import stone.tables.CapkTableToUpload;

public class TlrRequestCommand extends CommandRequestAbstract {

    private AidTableToUpload aidTableToUpload;
    private CapkTableToUpload capkTableToUpload;

    public TlrRequestCommand() {
        commandId = "TLR";
    }

    @Override
    public String getCommand() {

        addStringAtCommand(getCommandId());

        startCommandBlock();

        // Number of tables
        addLongAtCommand(1L, 2);

        // Table content: AID if set, otherwise CAPK
        String tableCommand = (aidTableToUpload != null) ? aidTableToUpload.getCommand() : capkTableToUpload.getCommand();

        // When both tables are set the AID table is used, and the CAPK table is ignored.
        addStringAtCommand(tableCommand);

        stopCommandBlock();

        return command;
    }

    public void setAidTableToUpload(AidTableToUpload aidTableToUpload) {
        this.aidTableToUpload = aidTableToUpload;
    }

    public void setCapkTableToUpload(CapkTableToUpload capkTableToUpload) {
        this.capkTableToUpload = capkTableToUpload;
    }

    /**
     * Empties the inherited command string that getCommand builds and returns.
     */
    public void setEmptyCommand() {
        this.command = "";
    }
}
