/*
 * Captures an approved, not yet captured transaction through CaptureApi as a background task.
 * doInBackground validates the transaction, then resets and waits on the base class's
 * done-execution latch around the asynchronous capture call. It marks the transaction captured and
 * updates the repository only on an Approved response.
 */
package stone.providers;

import android.content.Context;
import android.util.Log;

import br.com.calnolio.sdk.android.auth.capture.domain.CaptureApi;

import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.utils.LogUtils;

public class CaptureTransactionProvider extends BaseAuthProvider {
  /**
   * Read when doInBackground runs, so setTransactionObject only takes effect if called before the
   * task executes.
   */
  private TransactionObject transactionObject;
  protected boolean useAdvancedHttp = true;

  public CaptureTransactionProvider(Context context, TransactionObject transactionObject, boolean useAdvancedHttp) {
    super(context);
    this.useAdvancedHttp = useAdvancedHttp;
    this.transactionObject = transactionObject;
  }

  public CaptureTransactionProvider(Context context, TransactionObject transactionObject) {
    this(context, transactionObject, true);
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    // The status is set before the null check below, so only a non-null transactionObject is marked here.
    if (!((Boolean) super.doInBackground(objects))) {
      if (transactionObject != null) {
        transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
      }
      return success;
    }

    // These early returns give false without setting success, each after adding one error code.
    if (transactionObject == null) {
      errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
      Log.e(getTag(), "transactionObject must not be null");
      return false;
    }

    if (!transactionObject.getTransactionStatus().equals(TransactionStatusEnum.APPROVED)) {
      errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS);
      Log.e(getTag(), "Your can't capture a non approved or with error transaction");
      return false;
    }

    if (transactionObject.isCapture()) {
      errorsList.add(ErrorsEnum.INVALID_TRANSACTION);
      Log.e(getTag(), "Transaction already captured");

      return false;
    }

    try {
      Capture capture = new Capture();
      CaptureApiRequest request = capture.fromTransactionObjectToCaptureApiRequest(transactionObject);

      getDoneExecution().reset();
      CaptureApi.Companion
          .get(useAdvancedHttp)
          .capture(
              request,
              capture.getOnCompleteProvider(),
              capture.getOnErrorProvider(),
              capture.getOnAbortProvider()
          );

      getDoneExecution().await();

      // Any other response code, including a technical error, is reported as ACCEPTOR_REJECTION
      // and leaves the capture flag and repository untouched.
      if(getResponseCodeEnum() != ResponseCodeEnum.Approved){
        errorsList.add(ErrorsEnum.ACCEPTOR_REJECTION);

        return false;
      }


      transactionObject.setCapture(true);
      transactionRepository.update(transactionObject);
    } catch (Exception e) {
      errorsList.add(ErrorsEnum.UNKNOWN_ERROR);

      LogUtils.logeInternal(getTag(), e.getMessage(), e);
      return false;
    }

    success = true;

    return true;
  }

  public TransactionObject getTransactionObject() {
    return transactionObject;
  }

  public void setTransactionObject(final TransactionObject transactionObject) {
    this.transactionObject = transactionObject;
  }
}
