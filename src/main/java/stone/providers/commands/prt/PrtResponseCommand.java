/*
 * Parses a PRT reply: a 3-wide length, then a 1-wide print action, and only when that action is 0
 * (Begin in PrintAction) a 3-wide printer status. An empty payload or a read error leaves the
 * later fields null. Errors are logged, not thrown.
 */
package stone.providers.commands.prt;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.LogUtils;

public class PrtResponseCommand extends CommandResponseAbstract {

    private Integer lengthToRead;
    private Integer printAction;
    private Integer printStatus;

    public PrtResponseCommand(String raw) {
        super(raw);

        try {
            if (left() == 0) {
                return;
            }

            // Length to read
            lengthToRead = readInt(3);

            // PrintAction
            printAction = readInt(1);

            if (printAction == 0) {
                // PrinterStatus (3 digits)
                printStatus = readInt(3);
            }
        } catch (Exception e) {
            LogUtils.logeInternal("Erro", "Error in PrtResponse constructor", e);
        }
    }

    @Override
    public String toString() {
        return "PrtResponseCommand{" +
                "lengthToRead=" + lengthToRead +
                ", printAction=" + printAction +
                ", printStatus=" + printStatus +
                '}';
    }
}
