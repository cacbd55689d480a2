/*
 * Lists the print operations with their numeric codes 0 to 5.
 */
package stone.providers.commands.prt;

public enum PrintAction {
    Begin(0), End(1), Print(2), PrintImage(3), Step(4), PrintQrCode(5);

    public final int value;

    PrintAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in order, and returns null for any code outside 0 to 5, such as 6.
     */
    public static PrintAction getByValue(int value) {
        for (PrintAction action : PrintAction.values()) {
            if (action.getValue() == value) return action;
        }
        return null;
    }
}
