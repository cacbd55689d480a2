/*
 * Builds the DSP request text: the id "DSP" followed by one block that holds the message, passed
 * with pad character ' ' and width 32, the same layout the CLO request uses.
 */
package stone.providers.commands.dsp;

import stone.providers.commands.CommandRequestAbstract;

public class DspRequestCommand extends CommandRequestAbstract
{
    private String message;

    public DspRequestCommand(String message)
    {
        this.commandId = "DSP";
        this.message = message;
    }

    @Override
    public String getCommand()
    {
        addStringAtCommand(getCommandId());
        startCommandBlock();
        addStringAtCommandWithPaddingLeft(message, ' ', 32);
        stopCommandBlock();

        return command;
    }
}
