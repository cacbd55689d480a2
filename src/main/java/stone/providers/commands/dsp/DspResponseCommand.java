/*
 * Wraps a DSP reply by passing the raw text to the base response class, with no fields of its own.
 */
package stone.providers.commands.dsp;

import stone.providers.commands.CommandResponseAbstract;

public class DspResponseCommand extends CommandResponseAbstract
{
    public DspResponseCommand(String command)
    {
        super(command);
    }
}
