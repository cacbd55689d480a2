/*
 * Shows a text message on a pinpad display from a background task. doInBackground first runs the
 * base class check. It then validates the pinpad, the session user list, the registered pinpad
 * list and the message, and sends a normalized display command through a CommandController built
 * on the same pinpad. The result is reported through the inherited success flag and errorsList
 * rather than the return value.
 */
package stone.providers;

import android.content.Context;

import stone.application.enums.ErrorsEnum;
import stone.controllers.CommandController;
import stone.exception.DeviceConnectionAbortedException;
import stone.utils.GlobalInformations;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;
import stone.utils.Stone;
import stone.utils.StringUtils;

public class DisplayMessageProvider extends BaseProvider {

    private final String TAG = getClass().getName();
    private final CommandController commandController;
    private String messageToShow;
    private PinpadObject pinpadObject;

    public DisplayMessageProvider(Context context, String messageToShow, PinpadObject pinpadObject) {
        super(context);
        this.messageToShow = messageToShow;
        this.pinpadObject = pinpadObject;
        this.commandController = new CommandController(pinpadObject);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // When the base check returns false, the current success value is returned and nothing is
        // sent to the pinpad.
        if (!(Boolean) super.doInBackground(objects)) {
            return success;
        }

        try {

            if (pinpadObject == null) {
                errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
                throw new Exception("Your pinpad is null, check your connection with him");
            }

            if (GlobalInformations.sessionApplication.getUserModelList() == null || (GlobalInformations.getUserModel(0) == null)) {
                errorsList.add(ErrorsEnum.USERMODEL_NOT_FOUND);
                throw new Exception("Erro in your session, call StoneStart.init. UserModel not found.");
            }

            if (Stone.getPinpadListSize() == 0) {
                errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
                throw new Exception("Pinpad not found");
            }

            if (messageToShow == null)
                throw new Exception("Your massage is null, please check it.");


            // The writer and reader timeouts are both set to the inherited SECOND value before the
            // command goes out.
            commandController.setCommandWriterTimeout(SECOND);
            commandController.setCommandReaderTimeout(SECOND);

            Object response = commandController.sendDspCommand(StringUtils.normalizeString(messageToShow));

            // A null response counts as a failed display, even though the command itself raised no
            // exception.
            if (response == null) {
                errorsList.add(ErrorsEnum.NULL_RESPONSE);
                throw new Exception("Display massage response is null");
            }

            success = true;

        } catch (DeviceConnectionAbortedException e) {
            // A dropped connection only records PINPAD_CLOSED_CONNECTION; it is not logged and the
            // pinpad stays registered.
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);

        } catch (Exception e) {
            // Any other failure, including the validation exceptions above, also adds
            // UNKNOWN_ERROR after the specific error already added.
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            LogUtils.loge(TAG, e.getMessage(), e);
            // The pinpad is removed from the registered list only when that list is not empty.
            if (Stone.getPinpadListSize() > 0) {
                Stone.removePinpadAtIndex(pinpadObject);
            }
        }
        return null;
    }
}
