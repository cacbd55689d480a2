package stone.providers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import stone.application.StoneStart;
import stone.application.enums.Action;
import stone.application.enums.ErrorsEnum;
import stone.application.interfaces.StoneCallbackInterface;
import stone.environment.Environment;
import stone.providers.commands.StatusCommand;
import stone.repository.transaction.TransactionRepository;
import stone.user.UserModel;
import stone.utils.CacheHelper;
import stone.utils.Stone;

/**
 * Base of the SDK's providers: runs its work in doInBackground on a worker thread, collects the
 * outcome in success and errorsList, and reports it to the connectionCallback when done. With the
 * default UI on and an Activity as context, a progress dialog shows the published messages.
 */
public abstract class BaseProvider extends AsyncTask<Object, Object, Object> {

    private static final String TAG = "BaseProvider";

    protected static final int SECOND = 1000;

    private final Context context;
    /**
     * Stays false unless a subclass sets it, so any early return reports onError.
     */
    protected boolean success = false;
    /**
     * Never cleared; an AsyncTask runs only once, so one list serves one run.
     */
    protected List<ErrorsEnum> errorsList = new ArrayList<>();
    /** The exceptions that ended the work, beside their errorsList codes. */
    protected List<Throwable> throwableList = new ArrayList<>();
    /** Hooks a provider sets to follow its own run: at the start, and with the outcome. */
    protected Function0<Unit> onStartCallback;
    protected Function0<Unit> onSuccessCallback;
    protected Function1<List<ErrorsEnum>, Unit> onErrorCallback;
    protected CacheHelper cacheHelper;
    protected TransactionRepository transactionRepository;
    private UserModel currentUserModel;
    protected String clientAppName = "";
    protected String clientPackageName = "";
    protected String clientAppVersionName = "";
    /**
     * The default callback does nothing, so a provider with no callback set finishes with no null
     * check.
     */
    private StoneCallbackInterface connectionCallback = new StoneCallbackInterface() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError() {
        }
    };
    private boolean defaultUI = true;
    private String dialogTitle = "";
    private String dialogMessage = "Processando...";
    private ProgressDialog progressDialog;

    protected BaseProvider(Context context) {
        this.context = context;
        // This constructor looks up its own dependencies.
        this.cacheHelper = new CacheHelper(context);
        // Taken from the SDK's container, as TransactionDAO does; null before StoneStart.init.
        this.transactionRepository = StoneStart.getTransactionRepositoryOrNull();
        // User 0 is the current user until setUserModel or the UserModel constructor picks
        // another.
        this.currentUserModel = Stone.getUserModel(0);
    }

    protected BaseProvider(Context context, UserModel userModel) {
        this(context);
        this.currentUserModel = userModel;
    }

    /**
     * Skips the StoneStart lookup; the caller supplies the cache helper and the repository.
     */
    protected BaseProvider(Context context, CacheHelper cacheHelper, TransactionRepository transactionRepository) {
        this.context = context;
        this.cacheHelper = cacheHelper;
        this.transactionRepository = transactionRepository;
        this.currentUserModel = Stone.getUserModel(0);
    }

    protected BaseProvider(Context context, CacheHelper cacheHelper, TransactionRepository transactionRepository,
                           List<ErrorsEnum> errorsList) {
        // The given list becomes errorsList itself, so errors recorded here show up in the
        // caller's list.
        this(context, cacheHelper, transactionRepository);
        this.errorsList = errorsList;
    }

    /**
     * Starts the provider on the thread pool, so a provider that blocks waiting for a callback does
     * not hold up other providers.
     */
    public void execute() {
        // AsyncTask.execute runs tasks one at a time on a serial executor; the thread pool lets
        // providers run side by side.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before the dialog is shown.
        if (onStartCallback != null) {
            onStartCallback.invoke();
        }
        // A ProgressDialog needs a live Activity window; showing it on a finishing Activity can
        // fail.
        if (defaultUI && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(dialogTitle);
            progressDialog.setMessage(dialogMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * The checks every provider runs before its own work; returns true when it may go on.
     */
    @Override
    protected Object doInBackground(Object... objects) {
        // Subclasses call this first and return at once when it is not true, as TurnOnBluetooth
        // does.
        return !isCancelled();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        // Only a String as the first value changes the dialog text; other progress values are
        // ignored.
        if (progressDialog != null && values != null && values.length > 0 && values[0] instanceof String) {
            progressDialog.setMessage((String) values[0]);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The dialog closes before the callbacks run, so UI a callback opens is not left under it.
        tryCloseDialog();
        callStoneCallBack();
    }

    /**
     * Reports the outcome: onSuccess when success is set, onError otherwise.
     */
    protected void callStoneCallBack() {
        // In both branches the provider's own hook runs before connectionCallback.
        if (success) {
            if (onSuccessCallback != null) {
                onSuccessCallback.invoke();
            }
            connectionCallback.onSuccess();
        } else {
            if (onErrorCallback != null) {
                // The hook gets the live errorsList, not a copy.
                onErrorCallback.invoke(errorsList);
            }
            connectionCallback.onError();
        }
    }

    /**
     * Records the error that a pinpad command's failure status stands for.
     */
    protected void discoverError(Integer status) {
        // No status at all is recorded as NULL_RESPONSE. The check is needed: switching on a null
        // Integer throws NullPointerException.
        if (status == null) {
            errorsList.add(ErrorsEnum.NULL_RESPONSE);
            return;
        }
        switch (status) {
            case StatusCommand.TIME_OUT:
                errorsList.add(ErrorsEnum.TIME_OUT);
                break;
            case StatusCommand.OPERATION_CANCELLED_BY_USER:
                errorsList.add(ErrorsEnum.OPERATION_CANCELLED_BY_USER);
                break;
            case StatusCommand.MK_DUKPT_NOT_FOUND:
                errorsList.add(ErrorsEnum.PINPAD_WITHOUT_KEY);
                break;
            case StatusCommand.CARD_BLOCKED:
                errorsList.add(ErrorsEnum.TRANS_APP_BLOCKED_ERROR);
                break;
            // These four statuses all mean no usable application, so they share one error.
            case StatusCommand.ICC_EMV_WITHOUT_AVAILABLE_APPLICATION:
            case StatusCommand.SELECTED_APPLICATION_CANT_BE_USED:
            case StatusCommand.CTLS_WITHOUT_APPLICATION_AVAILABLE:
            case StatusCommand.APPLICATION_SELECTED_CANT_BE_USED:
                errorsList.add(ErrorsEnum.EMV_NO_APP_ERROR);
                break;
            case StatusCommand.MORE_THEN_ONE_CTLS_DETECTED:
                errorsList.add(ErrorsEnum.CARD_READ_MULTI_ERROR);
                break;
            case StatusCommand.CTLS_SWITCH_INTERFACE:
                errorsList.add(ErrorsEnum.SWITCH_INTERFACE);
                break;
            // Any status not listed, a success status included, is recorded as unexpected; call
            // this only for failures.
            default:
                errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
        }
    }

    protected void tryCloseDialog() {
        // The isShowing check lets this run more than once without error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void callPublishProgressSendAction(String message, Action action) {
        // publishProgress hands the message to onProgressUpdate on the main thread; the action
        // itself is only logged.
        publishProgress(message);
        sendAction(action);
    }

    protected void sendAction(Action action) {
        Log.d(TAG, getClass().getSimpleName() + " action: " + action);
    }

    /**
     * Makes the activated user with this Stone code the current one; null when none has it.
     */
    protected void setUserModel(String stoneCode) {
        // Cleared first, so a code with no match leaves no current user rather than the previous
        // one.
        currentUserModel = null;
        if (Stone.sessionApplication != null && Stone.sessionApplication.getUserModelList() != null) {
            for (UserModel userModel : Stone.sessionApplication.getUserModelList()) {
                // A null stoneCode never matches; the first user with the code wins.
                if (stoneCode != null && stoneCode.equals(userModel.getStoneCode())) {
                    currentUserModel = userModel;
                    break;
                }
            }
        }
    }

    /**
     * Reads the host app's label, package name and version name, which a payment request sends as
     * its client app. A missing version name stays "".
     */
    protected void setClientAppInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        clientPackageName = context.getPackageName();
        // The label comes from the app's manifest, resolved through the PackageManager.
        clientAppName = String.valueOf(context.getApplicationInfo().loadLabel(packageManager));
        try {
            String versionName = packageManager.getPackageInfo(clientPackageName, 0).versionName;
            // versionName can be null; it becomes "" so the request never carries null.
            clientAppVersionName = versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, the version name keeps its last value, "" unless set
            // before.
            Log.w(TAG, "setClientAppInfo", e);
        }
    }

    protected Environment getEnvironment() {
        return Stone.getEnvironment();
    }

    public Context getContext() {
        return context;
    }

    public UserModel getCurrentUserModel() {
        return currentUserModel;
    }

    public List<ErrorsEnum> getListOfErrors() {
        return errorsList;
    }

    public StoneCallbackInterface getConnectionCallback() {
        return connectionCallback;
    }

    public void setConnectionCallback(StoneCallbackInterface connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void useDefaultUI(boolean useDefaultUI) {
        this.defaultUI = useDefaultUI;
    }

    /**
     * A provider that works in the background shows no progress dialog.
     */
    public void setWorkInBackground(boolean workInBackground) {
        // The same switch as useDefaultUI, inverted.
        useDefaultUI(!workInBackground);
    }

    public boolean isDefaultUI() {
        return defaultUI;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }
}
