package stone.providers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import br.com.calnolio.payment.domain.utils.Utils;
import stone.application.enums.ErrorsEnum;
import stone.controllers.CommandController;
import stone.exception.CardReadTimeoutException;
import stone.exception.CommandResponseException;
import stone.exception.DeviceConnectionAbortedException;
import stone.exception.IncompatibleDeviceException;
import stone.exception.ValidationException;
import stone.providers.commands.CommandRequestAbstract;
import stone.providers.commands.CommandResponseAbstract;
import stone.providers.commands.lfc.LfcRequestCommand;
import stone.providers.commands.lfc.LfcResponseCommand;
import stone.providers.commands.lfe.LfeRequestCommand;
import stone.providers.commands.lfi.LfiRequestCommand;
import stone.providers.commands.lfr.LfrRequestCommand;
import stone.providers.commands.prt.PrintAction;
import stone.providers.commands.prt.PrtRequestCommand;
import stone.providers.validations.ActivationValidation;
import stone.providers.validations.Validation;
import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;

/**
 * Base of the providers that print on the printer of a Bluetooth pinpad: a print session of PRT
 * commands (begin, the logo, the lines of listToPrint, paper steps, end), and the logo kept on the
 * pinpad as a file, which is fetched from GlobalInformations.URL_STONE_LOGO and sent with the
 * LFI/LFR/LFE commands when LFC finds it missing. A command the pinpad does not answer with
 * success records UNEXPECTED_STATUS_COMMAND and throws.
 */
public abstract class PrintProvider extends BaseProvider {

    /** Characters a line holds at each PrintObject size (SMALL, MEDIUM, BIG) on a 384-dot head. */
    private static final int[] LINE_WIDTH = {48, 32, 24};
    /** Logo bytes sent in one LFR command. */
    private static final int LOGO_CHUNK = 256;

    protected final PinpadObject pinpadObject;
    private final CommandController commandController;
    protected List<PrintObject> listToPrint;
    /** Name of the logo file on the pinpad. */
    protected String stoneLogo = GlobalInformations.FILE_LOGO_STONE_BMP;

    protected PrintProvider(Context context, List<PrintObject> listToPrint, PinpadObject pinpadObject) {
        super(context);
        this.listToPrint = listToPrint;
        this.pinpadObject = pinpadObject;
        // This is null when no pinpad is given. runValidations must reject that case before any
        // command is sent, because send uses the controller unchecked.
        this.commandController = pinpadObject != null ? new CommandController(pinpadObject) : null;
    }

    /**
     * The SDK must be activated and a pinpad given.
     */
    protected void runValidations() throws ValidationException {
        // Activation is checked before the pinpad. Each failure adds its error to errorsList
        // before throwing.
        Validation activation = new ActivationValidation();
        if (!activation.isValid()) {
            errorsList.add(activation.error());
            throw new ValidationException(activation.errorMessage());
        }
        if (pinpadObject == null) {
            errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
            throw new ValidationException("Your pinpad is null, check your connection with him");
        }
    }

    /**
     * The pinpad's model must have a printer (set when it was connected).
     */
    protected void checkPinpadModel() throws IncompatibleDeviceException {
        // This assumes pinpadObject is not null, so it must run after runValidations.
        if (!pinpadObject.isPrintSupport()) {
            errorsList.add(ErrorsEnum.NO_PRINT_SUPPORT);
            throw new IncompatibleDeviceException("This pinpad model has no printer.");
        }
    }

    protected boolean checkIfStoneLogoExists(String fileName) throws DeviceConnectionAbortedException,
            CardReadTimeoutException, CommandResponseException {
        // The cast holds only while LfcRequestCommand is answered with an LfcResponseCommand.
        return ((LfcResponseCommand) send(new LfcRequestCommand(fileName))).isFileExists();
    }

    /**
     * Fetches the logo, turns it into a one-bit BMP and writes it to the pinpad as stoneLogo.
     */
    protected void uploadAndSendLogo() throws IOException, DeviceConnectionAbortedException,
            CardReadTimeoutException, CommandResponseException {
        // The download and conversion finish before any command goes out. A failed fetch throws
        // IOException before the pinpad gets LFI.
        byte[] bmp = toMonochromeBmp(downloadLogo());
        // The file is written in this order: LFI with the name, the LFR data chunks in sequence,
        // then LFE.
        send(new LfiRequestCommand(stoneLogo));
        // The last chunk may be shorter. For example, 600 bytes go as 256, 256 and 88. Each chunk
        // travels as hex, so a full one is 512 characters.
        for (int start = 0; start < bmp.length; start += LOGO_CHUNK) {
            send(new LfrRequestCommand(Utils.bytesToHex(Arrays.copyOfRange(bmp, start, Math.min(bmp.length, start + LOGO_CHUNK)))));
        }
        send(new LfeRequestCommand());
    }

    protected void beginOfPrint() throws DeviceConnectionAbortedException, CardReadTimeoutException,
            CommandResponseException {
        send(new PrtRequestCommand(PrintAction.Begin, null, pinpadObject, 0, 0));
    }

    protected void printStoneLogo() throws DeviceConnectionAbortedException, CardReadTimeoutException,
            CommandResponseException {
        // The logo is printed by file name, so stoneLogo must already be on the pinpad.
        send(new PrtRequestCommand(PrintAction.PrintImage, new PrintObject(stoneLogo, PrintObject.SMALL, PrintObject.CENTER), pinpadObject, 0, 0));
    }

    /**
     * Splits each line longer than its size holds into lines that fit, in order.
     */
    protected void formatListIfNecessary() {
        List<PrintObject> formatted = new ArrayList<>();
        for (PrintObject line : listToPrint) {
            String message = line.getMessage();
            // A size outside 0 to 2 throws ArrayIndexOutOfBoundsException. A null message throws
            // on the next line.
            int width = LINE_WIDTH[line.getSize()];
            if (message.length() <= width) {
                formatted.add(line);
                continue;
            }
            // Lines are cut by character count, not at word breaks. A SMALL line of 100 characters
            // becomes 48, 48 and 4. Each piece keeps the original size and alignment.
            for (int start = 0; start < message.length(); start += width) {
                formatted.add(new PrintObject(message.substring(start, Math.min(message.length(), start + width)), line.getSize(), line.getAlign()));
            }
        }
        // This replaces the field, so the list the caller passed is not modified. It must run
        // before printList to take effect.
        listToPrint = formatted;
    }

    protected void printList() throws DeviceConnectionAbortedException, CardReadTimeoutException,
            CommandResponseException {
        for (PrintObject line : listToPrint) {
            send(new PrtRequestCommand(PrintAction.Print, line, pinpadObject, 0, 0));
        }
    }

    /**
     * Feeds the paper one line.
     */
    protected void printStep() throws DeviceConnectionAbortedException, CardReadTimeoutException,
            CommandResponseException {
        // PrtRequestCommand sends an empty block when it has no PrintObject, so the step carries one.
        send(new PrtRequestCommand(PrintAction.Step, new PrintObject("", PrintObject.SMALL, PrintObject.LEFT), pinpadObject, 1, 0));
    }

    protected void endPrint() throws DeviceConnectionAbortedException, CardReadTimeoutException,
            CommandResponseException {
        send(new PrtRequestCommand(PrintAction.End, null, pinpadObject, 0, 0));
    }

    /**
     * Negative days go back in time. Month and year rollover follow the default time zone of
     * Calendar.
     */
    protected Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private CommandResponseAbstract send(CommandRequestAbstract request) throws DeviceConnectionAbortedException,
            CardReadTimeoutException, CommandResponseException {
        CommandResponseAbstract response = commandController.sendCommand(request, null);
        // A missing response is treated like an error status. The message then shows "null".
        if (response == null || !response.sucessInRequest()) {
            errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
            throw new CommandResponseException(request.getCommandId() + " failed: " + response);
        }
        return response;
    }

    private static Bitmap downloadLogo() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(GlobalInformations.URL_STONE_LOGO).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap logo = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that is not an image. Here that becomes an
            // IOException, the same failure type as a network error.
            if (logo == null) {
                throw new IOException("No image at " + GlobalInformations.URL_STONE_LOGO);
            }
            return logo;
        } finally {
            // This runs on every path, including a decode failure.
            connection.disconnect();
        }
    }

    /**
     * A one-bit BMP of the image: dark pixels black, light or transparent ones white.
     */
    static byte[] toMonochromeBmp(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // BMP rows are padded to a multiple of 4 bytes. A width of 100 needs 13 bytes, so the row
        // is 16.
        int rowSize = (width + 31) / 32 * 4;
        // The 62 bytes are the 14-byte file header, the 40-byte info header and the 8-byte
        // palette.
        ByteBuffer bmp = ByteBuffer.allocate(62 + rowSize * height).order(ByteOrder.LITTLE_ENDIAN);
        // File header, info header (1 plane, 1 bit, no compression), then the palette: 0 black, 1 white.
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(62)
                .putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 1)
                .putInt(0).putInt(rowSize * height).putInt(0).putInt(0).putInt(2).putInt(0)
                .putInt(0x000000).putInt(0xFFFFFF);
        // Rows are stored bottom-up.
        for (int y = height - 1; y >= 0; y--) {
            // Each row starts at zero, so any padding bits past the width are zero.
            byte[] row = new byte[rowSize];
            for (int x = 0; x < width; x++) {
                int pixel = image.getPixel(x, y);
                // These weights are 0.299, 0.587 and 0.114 scaled by 1000. Pure red gives 76245,
                // which is below 128000, so it prints black.
                int luminance = Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114;
                // A set bit means palette index 1, which is white. The leftmost pixel is the high
                // bit, so x = 9 sets 0x40 in byte 1.
                if (Color.alpha(pixel) < 128 || luminance >= 128 * 1000) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            bmp.put(row);
        }
        return bmp.array();
    }
}
