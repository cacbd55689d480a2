/*
 * Holds a raw LFI reply and reads no fields of its own.
 */
package stone.providers.commands.lfi;

import stone.providers.commands.CommandResponseAbstract;

public class LfiResponseCommand extends CommandResponseAbstract {

    public LfiResponseCommand(String raw) {
        super(raw);
    }
}
