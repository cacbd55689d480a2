/*
 * Builds the GCR request text in one block from the transaction settings and the current clock.
 * The fields are written in a fixed order: a literal "8" padded with '0' to width 2, apptypreq in
 * 2, amount in 12, the date and time, tableVersion padded to 10, the count of idAppList in 2
 * followed by each id as given, and finally the ctlson flag.
 */
package stone.providers.commands.gcr;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stone.providers.commands.CommandRequestAbstract;

public class GcrRequestCommand extends CommandRequestAbstract
{
    private String tableVersion;
    private String acqidxreq;
    private long amount;
    private int apptypreq;
    private List<String> idAppList;
    private boolean ctlson;

    public GcrRequestCommand(
            String tableVersion,
            String acqidxreq,
            long amount,
            int apptypreq,
            List<String> idAppList,
            boolean ctlson
    )
    {
        this.commandId = "GCR";
        this.tableVersion = tableVersion;
        this.acqidxreq = acqidxreq;
        this.amount = amount;
        this.apptypreq = apptypreq;
        this.idAppList = idAppList;
        this.ctlson = ctlson;
    }

    @Override
    public String getCommand()
    {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());

        // Date and time are both formatted from this one instant, so they cannot straddle a second
        // or midnight boundary.
        Date now = Calendar.getInstance().getTime();

        this.addStringAtCommand(this.getCommandId());
        this.startCommandBlock();
        this.addStringAtCommandWithPaddingLeft("8", '0', 2);
        this.addIntAtCommand(this.apptypreq, 2);
        this.addLongAtCommand(this.amount, 12);
        this.addStringAtCommand(sdfDate.format(now));
        this.addStringAtCommand(sdfTime.format(now));
        this.addStringAtCommandWithPaddingLeft(this.tableVersion, '0', 10);
        this.addIntAtCommand(this.idAppList.size(), 2);

        for (String idApp : this.idAppList)
        {
            // Ids are appended with no padding or separator, so only the caller fixes their
            // lengths.
            this.addStringAtCommand(idApp);
        }

        this.addBooleanAtCommand(this.ctlson);
        this.stopCommandBlock();

        return this.command;
    }
}
