/*
 * Holds a raw TLR reply and reads no fields of its own.
 */
package stone.providers.commands.tlr;

import stone.providers.commands.CommandResponseAbstract;

public class TlrResponseCommand extends CommandResponseAbstract {
    public TlrResponseCommand(String raw) {
        super(raw);
    }
}
