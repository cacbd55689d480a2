/*
 * Loads tables onto a pinpad from a background task by delegating to a LoadTablesController that
 * shares this provider's errorsList and context. Every constructor ends in the two-argument one.
 * doInBackground returns the success flag, which is set only when loadTables completes without
 * throwing.
 */
package stone.providers;

import android.content.Context;
import android.util.Log;

import stone.controllers.LoadTablesController;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;

public class LoadTablesProvider extends BaseProvider {

    private final String TAG = getClass().getName();
    private final LoadTablesController loadTablesController;


    public LoadTablesProvider(Context context, PinpadObject pinpadObject) {
        super(context);
        // The controller receives errorsList itself, so any error it records surfaces through this
        // provider.
        this.loadTablesController = new LoadTablesController(pinpadObject, errorsList, getContext());
    }

    /**
     * Delegates to the two-argument constructor, so the pinpad alone configures the controller.
     */
    public LoadTablesProvider(Context context, GcrRequestCommand gcrRequestCommand, PinpadObject pinpadObject) {
        this(context, pinpadObject);
    }

    public LoadTablesProvider(Context context, String ip, PinpadObject pinpadObject) {
        this(context, pinpadObject);
    }

    public LoadTablesProvider(Context context, PinpadObject pinpadObject, UserModel userModel) {
        this(context, pinpadObject);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (!(Boolean) super.doInBackground(objects)) {
            return success;
        }

        try {
            loadTablesController.loadTables();
            success = true;

        } catch (Exception e) {
            // Failures are logged together with the errors collected so far, and success is not
            // set.
            Log.e("LoadTablesProvider", "doInBackground: " + errorsList, e);

            LogUtils.loge(TAG, e.getMessage(), e);
        }
        return success;
    }
}
