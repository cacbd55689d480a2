/*
 * Cancels a stored transaction through CancellationApi as a background task and reflects the
 * outcome on the transaction and in the repository. The transaction comes either straight from the
 * caller or from a repository lookup by id. doInBackground checks that it exists, is in the
 * database and is APPROVED or WITH_ERROR. It then blocks on the base class's done-execution latch
 * until the asynchronous call answers, and sets the authorizer message from the response code.
 */
package stone.providers;

import android.content.Context;

import br.com.calnolio.sdk.android.auth.cancel.domain.CancellationApi;

import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.exception.DeviceConnectionAbortedException;
import stone.logger.LoggerEventEnum;
import stone.logger.StoneLogger;
import stone.user.UserModel;
import stone.utils.DateUtils;

public final class CancellationProvider extends BaseAuthProvider {
  private static final StoneLogger logger = StoneLogger.getLogger("CancellationProvider");

  private String actionCode;
  private TransactionObject transactionObject;
  /**
   * Chooses the CancellationApi implementation; the id-based constructor leaves it true.
   */
  protected boolean useAdvancedHttp = true;

  /**
   * Set only by the id-based constructor and passed to the error logger, so it is null when
   * another constructor was used.
   */
  protected UserModel userModel;

  private CancellationProvider(Context context) {
    super(context);
  }

  public CancellationProvider(Context context, TransactionObject transactionObject) {
    this(context, transactionObject, true);
  }

  public CancellationProvider(Context context,  TransactionObject transactionObject, boolean useAdvancedHttp) {
    this(context);
    this.useAdvancedHttp = useAdvancedHttp;
    this.transactionObject = transactionObject;
  }

  public CancellationProvider(Context context, int transactionId, UserModel userModel) {
    this(context);

    // Whatever this lookup returns becomes the transaction; if it is null, doInBackground reports
    // TRANSACTION_OBJECT_NULL_ERROR.
    this.transactionObject = transactionRepository.findTransactionById(transactionId);
    this.userModel = userModel;
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    logger.trace("doInBackground()");

    if (!((Boolean) super.doInBackground(objects))) {
      if (transactionObject != null) {
        transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
      }
      logger.trace("doInBackground() = {}", success);
      return success;
    }

    try {
      // Each failed precondition adds one error and throws. The generic catch below logs it and
      // leaves success unchanged.
      if(null == transactionObject) {
        errorsList.add(ErrorsEnum.TRANSACTION_OBJECT_NULL_ERROR);
        throw new Exception("Transaction is null");
      }

      if (!ExtCancellationUtilKt.isTransactionInDatabase(this, transactionObject)){
        errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND);
        throw new Exception("Transaction not found in database");
      }

      TransactionStatusEnum transactionStatus = transactionObject.getTransactionStatus();

      if(!transactionStatus.equals(TransactionStatusEnum.APPROVED) && !transactionStatus.equals(TransactionStatusEnum.WITH_ERROR)){
        errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS);
        throw new Exception("Your can't cancel a non approved or with error transaction");
      }

      Cancellation cancellation = new Cancellation();
      getDoneExecution().reset();
      CancellationApi.Companion
              .get(useAdvancedHttp)
              .cancel(
                      cancellation.fromTransactionObjectToCancellationApiRequest(transactionObject),
                      cancellation.getOnCompleteProvider(),
                      cancellation.getOnErrorProvider(),
                      cancellation.getOnAbortProvider()
              );

      getDoneExecution().await();

      actionCode = cancellation.getActionCode();

      // Only Approved changes the transaction: it gets a cancellation date, CANCELLED status and a
      // repository cancel. Other codes only set the message, and TechnicalError gets its own text.
      if (responseCodeEnum == ResponseCodeEnum.Approved) {
        setMessageFromAuthorize("Cancelamento aprovado.");
        transactionObject.setCancellationDate(new DateUtils().now());
        transactionObject.setTransactionStatus(TransactionStatusEnum.CANCELLED);
        transactionRepository.cancel(transactionObject);
      }
      else if (responseCodeEnum == ResponseCodeEnum.Declined) {
        setMessageFromAuthorize(String.format("Cancelamento negado - %s", actionCode));
      }
      else if (responseCodeEnum == ResponseCodeEnum.TechnicalError) {
        setMessageFromAuthorize("Erro no Sistema.");
      }
      else {
        setMessageFromAuthorize(String.format("Cancelamento negado - %s", actionCode));
      }

      // Reached for any response code, so success means the exchange finished, not that the
      // cancellation was approved; the transaction status shows whether it was.
      success = true;
    } catch (DeviceConnectionAbortedException e) {
      errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
      logError(e);
    } catch (Exception e) {
      logError(e);
    }

    logger.trace("doInBackground() = {}", success);
    return success;
  }

  /**
   * Logs with the current transaction, collected errors and user model; the transaction and user
   * model may be null here.
   */
  private void logError(Exception e) {
    logger.logError(
            LoggerEventEnum.ERROR_PAY,
            LoggerEventEnum.ERROR_PAY_INFO,
            transactionObject,
            e,
            errorsList,
            userModel,
            false
    );
  }
}
