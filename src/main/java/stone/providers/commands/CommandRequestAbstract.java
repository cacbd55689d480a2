/*
 * Accumulates a command string from fixed-width text fields that subclasses append; subclasses
 * return the text through getCommand. Between startCommandBlock and a stop call, appended fields
 * are buffered in a separate block. On stop, the block is written after a zero-padded three-digit
 * length.
 */
package stone.providers.commands;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandRequestAbstract {

    protected String command = "";
    protected String commandId;
    private boolean writingCommandBlock = false;
    private String commandBlock = null;

    //Values sent by PinPad
    protected List<String> dataList = new ArrayList<>();
    protected String PP_SERNUM = "8001h";
    protected String PP_PARTNBR = "8002h";
    protected String PP_MODEL  = "8003h";
    protected String PP_MNNAME = "8004h";

    public String getCommandId() {
        return commandId;
    }

    /**
     * Calling this again before a stop discards whatever the open block held.
     */
    public void startCommandBlock() {
        writingCommandBlock = true;
        commandBlock = "";
    }

    /**
     * Pads on the left up to size. A null value gives size pad characters, and a value already at
     * or above size is returned unchanged rather than cut. For example, size 3 with '0' turns "7"
     * into "007" and leaves "1234" as it is.
     */
    public String paddingLeft(final int size, final char padWith, String value) {
        if (value == null) {
            return stringOfChars(padWith, size);
        }
        final int length = value.length();
        if (length >= size) {
            return value;
        }
        return stringOfChars(padWith, (size - length)) + value;
    }

    public String paddingRight(final int size, final char padWith, String value) {
        if (value == null) {
            return stringOfChars(padWith, size);
        }
        final int length = value.length();
        if (length >= size) {
            return value;
        }
        return value + stringOfChars(padWith, (size - length));
    }

    private String stringOfChars(char c, int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Requires a prior startCommandBlock, because commandBlock is null otherwise. The flag is
     * cleared first so the length goes into command rather than into the block; the block "AB12"
     * appends "004AB12". A block of 1000 or more characters gives a length wider than three
     * digits.
     */
    public void stopCommandBlock() {
        writingCommandBlock = false;
        int size = commandBlock.length();
        addIntAtCommand(size, 3);
        this.command += commandBlock;
        commandBlock = null;
    }

    public void addIntAtCommand(final int i, final int size) {
        addStringAtCommand(paddingLeft(size, '0', Integer.toString(i)));
    }

    public void addStringAtCommand(final String value) {
        if (writingCommandBlock) {
            commandBlock += value;
        } else {
            this.command += value;
        }
    }


    public void addStringAtCommandWithPaddingLeft(final String s, final char padchar, final int maxlen) {
        addStringAtCommand(paddingLeft(maxlen, padchar, s));
    }

    public void addStringAtCommandWithPaddingRight(final String s, final char padchar, final int maxlen) {
        addStringAtCommand(paddingRight(maxlen, padchar, s));
    }

    public void addBooleanAtCommand(final boolean bool) {
        if (bool) {
            addStringAtCommand("1");
        } else {
            addStringAtCommand("0");
        }
    }

    public void addLongAtCommand(final long l, final int maxLen) {
        String s = Long.toString(l);
        addStringAtCommand(paddingLeft(maxLen, '0', s));
    }

    public abstract String getCommand();

    /**
     * Works like stopCommandBlock, but the length counts its own three digits: the block "AB12"
     * appends "007AB12".
     */
    public void stopCommandBlockWithOffset() {
        writingCommandBlock = false;
        int size = commandBlock.length();
        addIntAtCommand(size+3, 3);
        this.command += commandBlock;
        commandBlock = null;
    }

}
