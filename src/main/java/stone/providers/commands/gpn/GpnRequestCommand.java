/*
 * Builds the GPN request: the identifier, then one block with method, key index, wkenc, the PAN
 * with its length, and the entry list with its count.
 */
package stone.providers.commands.gpn;

import java.util.List;

import stone.providers.commands.CommandRequestAbstract;

public class GpnRequestCommand extends CommandRequestAbstract{

	private List<GpnEntry> entreisList;
	private long method;
	private long keydix;
	private String wkenc;
	private String pan;
	
	public GpnRequestCommand(long method, long keydix, String wkenc, String pan, List<GpnEntry> entreisList) {
		this.commandId = "GPN";
		this.entreisList = entreisList;
		this.method = method;
		this.keydix = keydix;
		this.wkenc = wkenc;
		this.pan = pan;		
	}
	
	@Override
	public String getCommand() {
		
		addStringAtCommand(getCommandId());//command ID
        startCommandBlock();
		addLongAtCommand(method, 1);//Method
		addLongAtCommand(keydix, 2);//keyDix
		addStringAtCommandWithPaddingRight(wkenc, '0', 32);//Wkenc
	    // The actual PAN length precedes the PAN, which is space-padded to 19; a 16-digit PAN
	    // writes 16 and three trailing spaces. A null pan throws here.
	    addLongAtCommand(pan.length(), 2); // PAN length
	    addStringAtCommandWithPaddingRight(pan, ' ', 19);//PAN
		// Entries are written in list order, each as minimum, maximum and message.
		addLongAtCommand(entreisList.size(), 1);//entries
		for (GpnEntry entry : entreisList) {
			addLongAtCommand(entry.getMinimum(), 2);//minimum
			addLongAtCommand(entry.getMaximum(), 2);//maximum
			addStringAtCommandWithPaddingRight(entry.getMessage(), ' ', 32);//Message
		}
        stopCommandBlock();
        
		return command; 
	}

}
