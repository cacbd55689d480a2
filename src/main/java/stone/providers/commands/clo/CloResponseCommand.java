/*
 * Parses a CLO reply by reusing DspResponseCommand and adds no fields of its own.
 */
package stone.providers.commands.clo;

import stone.providers.commands.dsp.DspResponseCommand;

public class CloResponseCommand extends DspResponseCommand
{
    public CloResponseCommand(String command)
    {
        super(command);
    }
}
