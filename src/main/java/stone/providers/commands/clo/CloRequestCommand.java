/*
 * Builds the CLO request text: the id "CLO" followed by one block that holds the message, passed
 * with pad character ' ' and width 32.
 */
package stone.providers.commands.clo;

import stone.providers.commands.CommandRequestAbstract;

public class CloRequestCommand  extends CommandRequestAbstract
{
    /**
     * Defaults to empty, so the no-argument constructor still has a message to pad.
     */
    private String message = "";

    public CloRequestCommand()
    {
        this.commandId = "CLO";
    }

    public CloRequestCommand(String message)
    {
        this();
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
