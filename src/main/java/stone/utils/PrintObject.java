package stone.utils;

/**
 * One line for the pinpad printer: its text, font size and alignment, each sent as one digit in
 * the PRT command.
 */
public class PrintObject {

    /**
     * These sizes index the LINE_WIDTH table in PrintProvider, so only 0 to 2 are valid there.
     */
    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int BIG = 2;

    public static final int LEFT = 0;
    public static final int CENTER = 1;

    private final String message;
    private final int size;
    private final int align;

    /**
     * No value is checked here. Size and alignment are stored exactly as given.
     */
    public PrintObject(String message, int size, int align) {
        this.message = message;
        this.size = size;
        this.align = align;
    }

    public String getMessage() {
        return message;
    }

    public int getSize() {
        return size;
    }

    public int getAlign() {
        return align;
    }
}
