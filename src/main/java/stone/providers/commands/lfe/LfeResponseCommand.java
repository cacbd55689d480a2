/*
 * Holds a raw LFE reply and reads no fields of its own.
 */
package stone.providers.commands.lfe;

import stone.providers.commands.CommandResponseAbstract;

public class LfeResponseCommand extends CommandResponseAbstract {

    public LfeResponseCommand(String raw) {
        super(raw);
    }
}
