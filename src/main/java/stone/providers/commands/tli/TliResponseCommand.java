/*
 * Holds a raw TLI reply and reads no fields of its own.
 */
package stone.providers.commands.tli;

import stone.providers.commands.CommandResponseAbstract;

public class TliResponseCommand extends CommandResponseAbstract {

    public TliResponseCommand(String raw) {
        super(raw);
    }
}
