/*
 * Holds a raw RMC reply and reads no fields of its own. toString wraps the base class's text in
 * this class's name.
 */
package stone.providers.commands.rmc;

import stone.providers.commands.CommandResponseAbstract;

public class RmcResponseCommand extends CommandResponseAbstract {

    public RmcResponseCommand(String raw) {
        super(raw);
    }

    @Override
    public String toString() {
        return "RmcResponseCommand{" +
                super.toString() + "\n" +
                '}';
    }
}
