/*
 * Parses a GEN reply by reading, in order, the command length, genOutLen, the EMV data length and
 * then the EMV data.
 */
package stone.providers.commands.gen;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.LogUtils;

public class GenResponseCommand extends CommandResponseAbstract{
	private int genOutLen;
	private int emvDataLength;
	private String emvData;
	
	public GenResponseCommand(final String response) {
        super(response);
        // A failed read is logged, and the fields after it keep 0 or null.
        try{
            this.setCommandLength(readInt(3)); // commandLength
            this.genOutLen = readInt(3);
            this.emvDataLength = readInt(3);
            // The data is read as twice the stated length in characters, so a length of 5 reads
            // 10; a length of zero leaves emvData null.
            this.emvData = emvDataLength > 0 ? readString(emvDataLength * 2) : null;
        }catch (Exception e){
            LogUtils.logeInternal("Erro","Error in GenResponse constructor",e);
        }
    }

    public int getGenOutLen() {
        return genOutLen;
    }

    public int getEmvDataLength() {
        return emvDataLength;
    }

    public String getEmvData() {
        return emvData;
    }
}
