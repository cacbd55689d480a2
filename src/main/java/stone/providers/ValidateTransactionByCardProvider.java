/*
 * Reads the card in the pinpad with a GCR command and gets its decrypted PAN. It then loads the
 * stored transactions whose formatted holder number matches that PAN into the inherited list.
 * doInBackground returns the success flag as its result; abort stops the reader through the
 * controller and then cancels the provider.
 */
package stone.providers;

import android.content.Context;

import java.util.ArrayList;

import stone.application.enums.ErrorsEnum;
import stone.controllers.CommandController;
import stone.controllers.LoadTablesController;
import stone.exception.CommandResponseException;
import stone.providers.commands.StatusCommand;
import stone.providers.commands.gcr.GcrResponseCommand;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;
import stone.utils.Stone;
import stone.utils.extensions.ExtGcrResponseCommandKt;

public class ValidateTransactionByCardProvider extends TransactionsByCardProvider {

    private final String TAG = this.getClass().getName();

	private final PinpadObject pinpadObject;
	private final CommandController commandController;

	public ValidateTransactionByCardProvider(
	        Context appContext,
			PinpadObject pinpadObject) {
		super(appContext);
		this.pinpadObject= pinpadObject;
		commandController = new CommandController(pinpadObject);
	}

	public ValidateTransactionByCardProvider(
			Context appContext,
			PinpadObject pinpadObject,
			UserModel userModel) {
		this(appContext, pinpadObject);
	}

	@Override
	protected Object doInBackground(Object[] args) {
		try {
			transactionObjects.clear();
			// success becomes true only when the PAN was read and the lookup returned without
			// throwing; on failure it keeps its earlier value.
			setTransactionsByPan(getPan());
			this.success = true;
		} catch (Exception e) {
			LogUtils.loge(TAG, e.getMessage(), e);
		}

		return this.success;
	}

	private String getPan() throws Exception {
        final GcrResponseCommand gcrCommand = commandController.sendGcrCommand(
	        Stone.getTablesVersion(getContext()),
	        pinpadObject.getPinpadAcquirer().getAcqidx(),
	        0L,
	        99,
	        new ArrayList<>(),
	        true
        );

		// A missing response is recorded as an error and turned into an exception, which
		// doInBackground catches and logs.
		if (gcrCommand == null) {
    		errorsList.add(ErrorsEnum.ERROR_RESPONSE_COMMAND);
    		throw new Exception ("Error in card request. There's no response.");
    	}

		switch (gcrCommand.getStatus()) {
			case StatusCommand.COMMAND_OK:
				return ExtGcrResponseCommandKt.getDecryptedPanCard(gcrCommand);
			case StatusCommand.DIFFERENT_TABLES_EMV:
				// A table mismatch reloads the tables and sends the same request again; each
				// further mismatch repeats the reload and the request.
				new LoadTablesController(pinpadObject, errorsList, getContext()).loadTables();
				return getPan();
			default:
				// Any other status is passed to discoverError, and then the exception carries the
				// raw status code.
				discoverError(gcrCommand.getStatus());
				throw new CommandResponseException("You got error " + gcrCommand.getStatus() + " in your request.");
		}
	}

	@Override
	public void abort() {
		commandController.abortReader();
		cancel(true);
	}

}
