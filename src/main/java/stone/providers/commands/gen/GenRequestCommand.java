/*
 * Builds the GEN request: the command identifier, then one block holding the value 4, the inner
 * length and the inner part made of "04", the tag count and the tags.
 */
package stone.providers.commands.gen;

import stone.providers.commands.CommandRequestAbstract;

public class GenRequestCommand extends CommandRequestAbstract{
	private static final String GEN_COMMAND_ID = "04";
	private static final int NETWORK_ACCREDITING_ID = 4;
	
	private String tags;
	private int gocTagsLength;
	private int genInLen;
	
	public GenRequestCommand(final String tags){
		this.commandId = "GEN";
		this.tags = tags;

		// Counts character pairs; an odd length rounds down.
		gocTagsLength = this.tags.length() / 2;
		// Length of the inner part written after genInLen: six tag characters give 2 + 3 + 6 = 11
		// when the padded count takes three characters.
		genInLen = (GEN_COMMAND_ID + paddingLeft(3, '0', String.valueOf(gocTagsLength)) + this.tags).length();
	}
	
	@Override
	public String getCommand() {
		
		addStringAtCommand(getCommandId());//command ID
        startCommandBlock();
	        addIntAtCommand(NETWORK_ACCREDITING_ID, 2);//IdAccredeting 4 - network accrediting
			addStringAtCommandWithPaddingLeft(String.valueOf(genInLen), '0', 3);//genInLen
				addStringAtCommand(GEN_COMMAND_ID);//commandId(Hex 04)
				addIntAtCommand(gocTagsLength,3);//TagsLength	
				addStringAtCommand(tags);//tags
        stopCommandBlock();
        
		return command;
	}

}
