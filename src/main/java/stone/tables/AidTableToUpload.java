/*
 * Serializes one AID table record into a command string. Each field is appended at a fixed width
 * inside a block opened by startCommandBlock and closed by stopCommandBlockWithOffset. The order
 * and widths of the appends are the record layout, so moving or resizing one append shifts every
 * field after it.
 */
package stone.tables;

import stone.utils.StringUtils;

public class AidTableToUpload extends TableAbstract {

    @Override
    public String getCommand() {
        startCommandBlock();
        // Leading value 1 marks this record kind; CapkTableToUpload writes 2 in the same place.
        addIntAtCommand(1, 1);
        addStringAtCommandWithPaddingLeft(String.valueOf(this.getTABACQ()), '0', 2);
        addStringAtCommandWithPaddingLeft(this.getTABRECIDX(), '0', 2);
        // Half the character count of T1AID, so a 14-character value writes 7; T1AID must be set,
        // since length() is called on it.
        addIntAtCommand(this.getT1AID().length() / 2, 2);
        addStringAtCommandWithPaddingRight(this.getT1AID(), '0', 32);
        addStringAtCommandWithPaddingLeft(this.getT1APPTYPE(), '0', 2);
        // The label is padded with spaces instead of '0'; setT1DEFLABEL has already cut it to
        // these 16 characters.
        addStringAtCommandWithPaddingRight(this.getT1DEFLABEL(), ' ', 16);
        addStringAtCommandWithPaddingLeft(this.getT1ICCSTD(), '0', 2);
        addStringAtCommandWithPaddingRight(this.getT1APPVER1(), '0', 4);
        addStringAtCommandWithPaddingRight(this.getT1APPVER2(), '0', 4);
        addStringAtCommandWithPaddingRight(this.getT1APPVER3(), '0', 4);
        addStringAtCommandWithPaddingLeft(this.getT1TRMCNTRY(), '0', 3);
        addStringAtCommandWithPaddingLeft(this.getT1TRMCURR(), '0', 3);
        addStringAtCommandWithPaddingLeft(this.getT1TRMCRREXP(), '0', 1);
        addStringAtCommandWithPaddingRight(this.getT1MERCHID(), '0', 15);
        addStringAtCommandWithPaddingRight(this.getT1MCC(), '0', 4);
        addStringAtCommandWithPaddingRight(this.getT1TRMID(), '0', 8);
        addStringAtCommandWithPaddingRight(this.getT1TRMCAPAB(), '0', 6);
        addStringAtCommandWithPaddingRight(this.getT1ADDTRMCP(), '0', 10);
        addStringAtCommandWithPaddingLeft(this.getT1TRMTYP(), '0', 2);
        addStringAtCommandWithPaddingRight(this.getT1TACDEF(), '0', 10);
        addStringAtCommandWithPaddingRight(this.getT1TACDEN(), '0', 10);
        addStringAtCommandWithPaddingRight(this.getT1TACONL(), '0', 10);

        // Converted to hex first and then left-padded, so zeros fill the front of the 8
        // characters.
        addStringAtCommandWithPaddingLeft(StringUtils.convertIntegerToHex(this.getT1FLRLIMIT()), '0', 8);

        addStringAtCommandWithPaddingRight(this.getT1TCC(), '0', 1);
        addStringAtCommandWithPaddingRight(this.getT1CTLSZEROAM(), '0', 1);
        addStringAtCommandWithPaddingRight(this.getT1CTLSMODE(), '0', 1);

        // These three limits go through the getBCD_ getters, not the raw fields, before the hex
        // conversion and padding.
        addStringAtCommandWithPaddingLeft(StringUtils.convertIntegerToHex(this.getBCD_T1CTLSTRNLIM()), '0', 8);

        addStringAtCommandWithPaddingLeft(StringUtils.convertIntegerToHex(this.getBCD_T1CTLSFLRLIM()), '0', 8);

        addStringAtCommandWithPaddingLeft(StringUtils.convertIntegerToHex(this.getBCD_T1CTLSCVMLIM()), '0', 8);

        addStringAtCommandWithPaddingRight(this.getT1CTLSAPPVER(), '0', 4);
        addStringAtCommandWithPaddingRight(this.getT1RUF1(), '0', 1);
        addStringAtCommandWithPaddingRight(this.getT1TDOLDEF(), '0', 40);
        addStringAtCommandWithPaddingRight(this.getT1DDOLDEF(), '0', 40);
        addStringAtCommandWithPaddingRight(this.getT1ARCOFFLN(), '0', 8);
        // From here on the values are written through addStringAtCommand with none of the padding
        // helpers, so each one's own length goes into the record.
        addStringAtCommand(this.getT1CTLSTACDEF());
        addStringAtCommand(this.getT1CTLSTACDEN());
        addStringAtCommand(this.getT1CTLSTACONL());
        addStringAtCommand(this.getT1CTLSTRMCP());
        addStringAtCommand(this.getT1MOBCVM());
        addStringAtCommand(this.getT1CTLSADDTC());
        addStringAtCommand(this.getBCD_T1CTLSMBTLIM());
        addStringAtCommand(this.getT1CTLSISSSCR());
        stopCommandBlockWithOffset();
        return this.command;
    }
}
