/*
 * Builds a PRT print request from a PrintObject and the pinpad's details. The constructor copies
 * size, alignment and message out of the PrintObject. getCommand writes the command id, opens a
 * block and fills it according to the PrintAction. The pinpad manufacturer string decides the
 * layout of the image and QR code blocks.
 */
package stone.providers.commands.prt;

import java.text.Normalizer;
import java.util.EmptyStackException;

import stone.providers.commands.CommandRequestAbstract;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;

public class PrtRequestCommand extends CommandRequestAbstract {

    private PrintAction printAction;
    private String message;
    private int size;
    private int alignment;
    private int horizontal;
    private int steps;
    private PrintObject printObject;
    private PinpadObject pinpadObject;

    public PrtRequestCommand(PrintAction action, PrintObject printObject, PinpadObject pinpadObject, int steps, int horizontal) {
        commandId = "PRT";
        this.pinpadObject = pinpadObject;
        this.printAction = action;
        this.steps = steps;
        this.horizontal = horizontal;
        this.printObject = printObject;
        // Without a printObject, message stays null and size and alignment stay 0; getCommand then
        // sends an empty block, except for Step.
        if (printObject != null) {
            this.size = printObject.getSize();
            this.alignment = printObject.getAlign();
            this.message = printObject.getMessage() == null ? "" : printObject.getMessage();
        }
    }

    @Override
    public String getCommand() {
        //cmdId
        addStringAtCommand(getCommandId());

        startCommandBlock();

        // Step is the exception because it reads only steps, which the constructor sets even
        // without a PrintObject.
        if (this.printObject == null && printAction != PrintAction.Step) {
            stopCommandBlock();
            return command;
        }
        switch (printAction) {
            case PrintImage: {
                // For this manufacturer the image block starts with a fixed 1; the others get a
                // 4-wide value from getHorizontal.
                if (pinpadObject.getManufacter().equals("INGENICO")) {
                    //PrintAction
                    addIntAtCommand(1, 1);
                    //Length
                    addIntAtCommand(message.length(), 3);
                    //Message
                    addStringAtCommand(normalizeString(message));

                } else {
                    addIntAtCommand(getHorizontal(), 4);
                    //Length
                    addIntAtCommand(message.length(), 3);
                    //Message
                    addStringAtCommand(normalizeString(message));
                }
                break;
            }

            // The length counts the normalized text, so it matches what is written: "ação" gives
            // 4.
            case Print: {
                //Size
                addIntAtCommand(size, 1);
                //Alignment
                addIntAtCommand(alignment, 1);
                //Length
                addIntAtCommand(normalizeString(message).length(), 3);
                //Message
                addStringAtCommand(normalizeString(message));
                break;
            }

            case Step: {
                //StepLines
                addIntAtCommand(steps, 4);
                break;
            }

            // Begin and End add no fields, only the empty block.
            case Begin:
                break;
            case End:
                break;
            case PrintQrCode: {

                // One manufacturer gets three fixed 1-wide values; the others get a 2-wide
                // version, a 1-wide level and a 4-wide height of 55. The message then goes out
                // without normalizeString.
                if (pinpadObject.getManufacter().equals("INGENICO")) {
                    // Header
                    addIntAtCommand(3, 1);

                    // Max Version
                    addIntAtCommand(1, 1);

                    // Minimal WARNING Level
                    addIntAtCommand(3, 1);

                } else {
                    // Max Version
                    addIntAtCommand(4, 2);

                    // Minimal WARNING Level
                    addIntAtCommand(2, 1);

                    // QrCode Height
                    addIntAtCommand(55, 4);

                }

                //Message Length
                addIntAtCommand(message.length(), 3);
                //Message
                addStringAtCommand(message);

                break;
            }
            default:
                throw new EmptyStackException();
        }
        stopCommandBlock();
        return command;
    }


    /**
     * A nonzero horizontal from the caller is returned as is. With 0, it returns 15 for one exact
     * message and 50 for any other, such as "logo".
     */
    private int getHorizontal() {
        if (horizontal == 0) {
            if (message.equals("ReprintStone")) {
                return 15;
            } else {
                return 50;
            }
        }
        return horizontal;
    }

    @Override
    public String toString() {
        return "PrtRequestCommand{" +
                "printAction=" + printAction +
                ", message='" + message + '\'' +
                ", size=" + size +
                ", alignment=" + alignment +
                ", horizontal=" + horizontal +
                ", steps=" + steps +
                '}';
    }

    /**
     * NFD splits accented letters into a base letter and combining marks, and the replace then
     * deletes every non-ASCII character. So "São" becomes "Sao", and a symbol with no ASCII base,
     * such as "€", is removed.
     */
    public static String normalizeString(String message) {
        message = Normalizer.normalize(message, Normalizer.Form.NFD);
        message = message.replaceAll("[^\\p{ASCII}]", "");
        return message;
    }

    public void setPrintAction(PrintAction printAction) {
        this.printAction = printAction;
    }
}
