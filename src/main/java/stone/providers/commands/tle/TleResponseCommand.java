/*
 * Holds a raw TLE reply and reads no fields of its own.
 */
package stone.providers.commands.tle;

import stone.providers.commands.CommandResponseAbstract;

public class TleResponseCommand extends CommandResponseAbstract {

    public TleResponseCommand(String raw) {
        super(raw);
    }
}
