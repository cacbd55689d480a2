/*
 * Holds a raw LFR reply and reads no fields of its own.
 */
package stone.providers.commands.lfr;

import stone.providers.commands.CommandResponseAbstract;

public class LfrResponseCommand extends CommandResponseAbstract {

    public LfrResponseCommand(String raw) {
        super(raw);
    }
}
