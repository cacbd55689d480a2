/*
 * Parses a GDU reply by reading a three-character length and then a twenty-character KSN from the
 * response, in that order.
 */
package stone.providers.commands.gdu;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.LogUtils;

public class GduResponseCommand extends CommandResponseAbstract {
    private String responseLength;
    private String ksn;

    public GduResponseCommand(String response) {
        super(response);
        // If either read throws, the error is logged and the fields not yet read stay null; a
        // failure on the first read leaves both null, so hasKsn then returns false.
        try {
            setResponseLength(readString(3));
            setKsn(readString(20));
        }
        catch (Exception e) {
            LogUtils.logeInternal("COMMAND_GDU", "Error in GduResponseCommand constructor", e);
        }
    }

    public String getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public String getKsn() {
        return ksn;
    }

    /**
     * Only reports whether parsing reached the KSN; it does not check its contents.
     */
    public boolean hasKsn() {
        return ksn != null;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    @Override
    public String toString() {
        return "GduResponseCommand{" +
                "responseLength='" + responseLength + '\'' +
                ", ksn='" + ksn + '\'' +
                '}';
    }
}
