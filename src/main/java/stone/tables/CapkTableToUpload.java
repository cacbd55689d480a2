/*
 * Serializes one CAPK table record, marked by leading value 2, into a command string of
 * fixed-width fields between startCommandBlock and stopCommandBlockWithOffset.
 */
package stone.tables;

public class CapkTableToUpload extends TableAbstract {

    @Override
    public String getCommand() {
        startCommandBlock();
        addIntAtCommand(2, 1);
        addStringAtCommandWithPaddingLeft(this.getTABACQ(), '0', 2);
        addStringAtCommandWithPaddingLeft(this.getTABRECIDX(), '0', 2);
        addStringAtCommandWithPaddingRight(this.getT2RID(), '0', 10);
        addStringAtCommandWithPaddingLeft(this.getT2CAPKIDX(), '0', 2);
        addStringAtCommandWithPaddingRight(this.getT2RUF1(), '0', 2);
        // Length fields are half the character count of the value that follows, so a 6-character
        // T2EXP writes 3.
        addIntAtCommand(this.getT2EXP().length() / 2, 1);
        addStringAtCommandWithPaddingRight(this.getT2EXP(), '0', 6);
        addIntAtCommand(this.getT2MOD().length() / 2, 3);
        // T2MOD is padded to 496 characters (62 * 8).
        addStringAtCommandWithPaddingRight(this.getT2MOD(), '0', 62 * 8);
        addBooleanAtCommand(this.isT2CHKSTAT());
        addStringAtCommandWithPaddingRight(this.getT2CHECKSUM(), '0', 2 * 20);
        addStringAtCommandWithPaddingRight(this.getT2RUF2(), '0', 42);
        stopCommandBlockWithOffset();
        return this.command;
    }
}
