/*
 * Holds a raw OPN reply and reads no fields of its own.
 */
package stone.providers.commands.opn;

import stone.providers.commands.CommandResponseAbstract;

public class OpnResponseCommand extends CommandResponseAbstract {

    public OpnResponseCommand(String raw) {
        super(raw);
    }
}
