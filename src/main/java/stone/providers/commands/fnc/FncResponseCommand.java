/*
 * Parses an FNC reply string into a decision, EMV data, an issuer script result and an acquirer
 * length. The constructor reads the fields in reply order: a 3-digit command length, a 1-digit
 * decision, a 3-digit EMV length followed by that many bytes as hex, a 2-digit script result
 * length followed by its hex, and then a 3-digit acquirer length. Any exception is logged and
 * stops the parse, leaving the later fields at 0 or null.
 */
package stone.providers.commands.fnc;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.LogUtils;

public class FncResponseCommand extends CommandResponseAbstract
{
    private int decision;
    private int emvDataLength;
    private String emvData;
    private int issuerScriptResultLength;
    private String issuerScriptResult;
    private int acquirerLength;

    public FncResponseCommand(String command)
    {
        super(command);

        try
        {
            this.setCommandLength(this.readInt(3));
            this.decision = this.readInt(1);
            this.emvDataLength = this.readInt(3);

            if (this.emvDataLength > 0)
            {
                // Each byte takes two characters, so a length of 3 reads 6 characters.
                this.emvData = this.readString(this.emvDataLength * 2);
            }
            else
            {
                // A zero length stores null instead of an empty string, so getEmvData and
                // getIssuerScriptResult can return null.
                this.emvData = null;
            }

            this.issuerScriptResultLength = this.readInt(2);

            if (this.issuerScriptResultLength > 0)
            {
                this.issuerScriptResult = this.readString(this.issuerScriptResultLength * 2);
            }
            else
            {
                this.issuerScriptResult = null;
            }

            this.acquirerLength = this.readInt(3);
        }
        catch (Exception ex)
        {
            LogUtils.logeInternal("Erro", "Error in FncResponse constructor", ex);
        }
    }

    public int getDecision()
    {
        return decision;
    }

    public int getEmvDataLength()
    {
        return emvDataLength;
    }

    public String getEmvData()
    {
        return emvData;
    }

    public int getIssuerScriptResultLength()
    {
        return issuerScriptResultLength;
    }

    public String getIssuerScriptResult()
    {
        return issuerScriptResult;
    }

    public int getAcquirerLength()
    {
        return acquirerLength;
    }

    @Override
    public String toString() {
        return "FncResponseCommand{" +
                "decision=" + decision +
                ", emvDataLength=" + emvDataLength +
                ", emvData='" + emvData + '\'' +
                ", issuerScriptResultLength=" + issuerScriptResultLength +
                ", issuerScriptResult='" + issuerScriptResult + '\'' +
                ", acquirerLength=" + acquirerLength +
                '}';
    }
}
