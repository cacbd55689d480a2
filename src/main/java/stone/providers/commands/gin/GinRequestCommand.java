/*
 * Builds the GIN request: the command identifier followed by one block holding a single
 * zero-padded field; it takes no parameters.
 */
package stone.providers.commands.gin;

import stone.providers.commands.CommandRequestAbstract;

public class GinRequestCommand extends CommandRequestAbstract{

	public GinRequestCommand() {
		this.commandId = "GIN";
	}
	
	@Override
	public String getCommand() {
				
		addStringAtCommand(getCommandId());//command ID
        startCommandBlock();
        addStringAtCommand(paddingLeft(2, '0', "0"));
        stopCommandBlock();
        
		return command;
	}

}
