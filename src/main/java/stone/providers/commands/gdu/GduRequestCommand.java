/*
 * Builds the GDU request text: the command identifier followed by one block holding the method and
 * then the index, both taken from the constructor.
 */
package stone.providers.commands.gdu;

import stone.providers.commands.CommandRequestAbstract;

public class GduRequestCommand extends CommandRequestAbstract {
    public static final int DES = 2;
    public static final int TDES = 3;

    private int index;
    private int method;

    public GduRequestCommand(final int index, final int method) {
        this.commandId = "GDU";
        this.index = index;
        this.method = method;
    }

    @Override
    public String getCommand() {
        addStringAtCommand(getCommandId());
        // Method is written before index, which is the reverse of the constructor's argument
        // order.
        startCommandBlock();
        addIntAtCommand(method, 1);
        addIntAtCommand(index, 2);
        stopCommandBlock();

        return command;
    }
}
