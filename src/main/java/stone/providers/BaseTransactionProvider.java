/*
 * Runs the shared payment steps on one TransactionObject for its subclasses: it validates the
 * session and amount, posts and times the authorization request, and then captures, reverses or
 * reads a balance depending on the outcome. The transaction object, user model and repository are
 * shared state that each step updates in place. Capture and reversal each reset the base class's
 * done-execution latch, start an asynchronous API call and block the calling thread on that latch,
 * so they run one at a time per provider.
 */
package stone.providers;

import android.content.Context;

import br.com.calnolio.sdk.android.auth.capture.domain.CaptureApi;
import br.com.calnolio.sdk.android.auth.revert.ReversionApi;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.NotImplementedError;

import stone.application.enums.Action;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.classes.AcceptorAuthorisationResponse;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.cache.ApplicationCache;
import stone.database.transaction.TransactionObject;
import stone.environment.factory.AuthorizeFactory;
import stone.exception.ValidationException;
import stone.network.NetworkConnector;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.user.UserModel;
import stone.utils.LogUtils;
import stone.utils.Stone;
import stone.utils.XmlUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class BaseTransactionProvider extends BaseAuthProvider {
  protected UserModel userModel;
  protected TransactionObject transactionObject;
  protected ApplicationCache applicationCache;
  // Passed to ReversionApi.get and CaptureApi.get to choose which implementation they return; it
  // stays true unless the four-argument constructor sets it.
  protected boolean useAdvancedHttp = true;

  // Copies the user's sale affiliation key and the user model into the transaction object, so
  // later requests built from it carry them without further setup.
  protected BaseTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel) {
    super(context, userModel);
    this.userModel = userModel;
    this.transactionObject = transactionObject;
    applicationCache = new ApplicationCache(context);
    this.transactionObject.setSaleAffiliationKey(userModel.getSaleAffiliationKey());
    this.transactionObject.setUserModel(this.userModel);
  }

  protected BaseTransactionProvider(Context context, TransactionObject transactionObject, UserModel user, boolean useAdvancedHttp) {
    this(context, transactionObject, user);
    this.useAdvancedHttp = useAdvancedHttp;
  }

  public Integer abortPayment() {
    throw new NotImplementedError("abort Payment not implemented");
  }

  @Override
  protected void onPostExecute(Object finished){
    super.onPostExecute(finished);
  }

  // Posts the serialized request to the authorization URL of the environment from
  // getEnvironment(), then deserializes the XML reply as clazz with an unchecked cast. A null
  // reply throws IOException before the stopwatch time is stored, so the transaction keeps its
  // previous time.
  protected <T> T makeAuthorizationRequest(final String data, Class<T> clazz) throws IOException {
    getStopWatch().startCount();

    String requestResult = NetworkConnector.post(
            AuthorizeFactory.getInstance().getEnvironment(getEnvironment()).getAuthorizationUrl(), data);

    if (requestResult == null) {
      throw new IOException("Error to connect to server!");
    }

    transactionObject.setTimeToPassTransaction(getStopWatch().stopCountAndGetTime());

    return (T) XmlUtils.deserializeXml(new Class<?>[]{clazz}, requestResult);
  }

  public TransactionStatusEnum getTransactionStatus() {
    return transactionObject.getTransactionStatus();
  }

  public String getAuthorizationCode() {
    return transactionObject.getAuthorizationCode();
  }

  // The checks run in a fixed order: session, user model, transaction, amount, app name. The first
  // failure adds exactly one ErrorsEnum to errorsList and throws, so the later checks never run.
  protected void runInternalsValidations() throws ValidationException {
    if (Stone.sessionApplication == null || Stone.sessionApplication.getUserModelList() == null) {
      errorsList.add(ErrorsEnum.NO_ACTIVE_APPLICATION);

      throw new ValidationException(" If you don't run ActiveApplicationProvider.\nRun to active your application and can pass transactions.");
    }

    if (userModel == null) {
      errorsList.add(ErrorsEnum.UNKNOWN_TYPE_OF_USER);

      throw new ValidationException("Maybe you forgot to call StoneStart");
    }

    if (transactionObject == null) {
      errorsList.add(ErrorsEnum.TRANSACTION_OBJECT_NULL_ERROR);
      throw new ValidationException("TransactionObject is null.");
    }

    if (transactionObject.getAmount() == null) {
      errorsList.add(ErrorsEnum.INVALID_AMOUNT);
      throw new ValidationException("Your amount in TransactionObject is null");
    }

    String amount = transactionObject.getAmount();

    // The currency sign, commas and dots are removed before parsing. So "10,50" becomes "1050" and
    // passes, while "0,00" becomes "000", parses to 0 and is rejected. Text that is still not an
    // integer makes parseInt throw NumberFormatException rather than ValidationException.
    if (amount.equals("") || Integer.parseInt(amount.trim()
        .replace("R$", "")
        .replace(",", "")
        .replace(".", "")) == 0) {
      errorsList.add(ErrorsEnum.INVALID_AMOUNT);

      throw new ValidationException(String.format("Your amount in TransactionObject is %s. This isn't a valid value.", amount));
    }

    if (Stone.getAppName() == null || Stone.getAppName().isEmpty()) {
      errorsList.add(ErrorsEnum.APPNAME_NOT_SET);
      throw new ValidationException("You need to set the appName in the Stone class.");
    }
  }

  protected boolean mustPersistAuthorization(TransactionStatusEnum status) {
    return TransactionStatusEnum.APPROVED.equals(status);
  }

  // Any exception is logged and swallowed, so callers carry on with the status they already set.
  protected void reverseTransaction() {
    try {
      // PIX and INSTANT_PAYMENT transactions are left alone: no progress message, no API call and
      // no repository change.
      if(transactionObject.getTypeOfTransaction() == TypeOfTransactionEnum.PIX || transactionObject.getTypeOfTransaction() == TypeOfTransactionEnum.INSTANT_PAYMENT)
        return;

      callPublishProgressSendAction("Revertendo transa\u00e7\u00e3o com erro...", Action.REVERSING_TRANSACTION_WITH_ERROR);

      Reversion reversion = new Reversion();

      // The latch is reset before the asynchronous revert starts, so the await below waits for
      // this call rather than returning from an earlier release.
      getDoneExecution().reset();
      ReversionApi.Companion
              .get(useAdvancedHttp)
              .revert(
                      reversion.fromTransactionObjectToReversionApiRequest(transactionObject),
                      reversion.getOnCompleteProvider(transactionObject),
                      reversion.getOnErrorProvider(),
                      reversion.getOnAbortProvider()
              );

      getDoneExecution().await();

      // These writes follow the await whatever the reversion reply was. They record that a
      // reversal was required and requested, then save the current transaction state.
      transactionRepository.createReversalRequiredIfNotExist(transactionObject);
      transactionRepository.reversalRequest(transactionObject);
      transactionRepository.update(transactionObject);
    } catch (Exception e) {
      LogUtils.loge(getTag(), "reverseTransaction(): ", e);
    }
  }

  protected void captureTransaction() throws IOException, InterruptedException {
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

    // In the Declined branch the reversal runs before DECLINED is set, so the repository update
    // inside reverseTransaction saves the earlier status. In the error branch WITH_ERROR is set
    // first, and that is what gets saved.
    if (getResponseCodeEnum() == ResponseCodeEnum.Approved) {
      transactionObject.setTransactionStatus(TransactionStatusEnum.APPROVED);
    } else if (getResponseCodeEnum() == ResponseCodeEnum.Declined) {
      reverseTransaction();

      transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED);
    } else {
      transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);

      reverseTransaction();
    }
  }

  protected void getBalanceIfNeeded(AcceptorAuthorisationResponse response){
    // The balance is read only for TICKET, ALELO, SODEXO and VR cards that are APPROVED. The
    // response must then carry the whole data, authorisation response, transaction response and
    // balance chain.
    if ((transactionObject.getCardBrand() == CardBrandEnum.TICKET ||
            transactionObject.getCardBrand() == CardBrandEnum.ALELO ||
            transactionObject.getCardBrand() == CardBrandEnum.SODEXO ||
            transactionObject.getCardBrand() == CardBrandEnum.VR) &&
            transactionObject.getTransactionStatus() == TransactionStatusEnum.APPROVED) {
      transactionObject.setBalance(response.getData().getAuthorisationResponse()
              .getTransactionResponse()
              .getBalance()
              .getAmount());
    }
  }

  protected void reverseTransactionIfError(){
    if (isTransactionStatusError()) {
      reverseTransaction();
    }
  }

  // TECHNICAL_ERROR and WITH_ERROR are the only statuses that make reverseTransactionIfError
  // reverse; DECLINED does not.
  protected boolean isTransactionStatusError() {
    return  (transactionObject.getTransactionStatus() == TransactionStatusEnum.TECHNICAL_ERROR) ||
            (transactionObject.getTransactionStatus() == TransactionStatusEnum.WITH_ERROR);
  }

  protected boolean isIssuerTimeout() {
    return transactionObject.getCommandActionCode().equals("9111");
  }

  // A null date falls back to the current time, so both overloads format the present moment when
  // no date is given.
  protected String getFormattedDateTime(final SimpleDateFormat simpleDateFormat, final Date date) {
    return simpleDateFormat.format(date != null ? date : new Date());
  }

  protected String getFormattedDateTime(final SimpleDateFormat simpleDateFormat) {
    return getFormattedDateTime(simpleDateFormat, new Date());
  }

  @Override
  protected String getTag() {
    return "BaseTransactionProvider";
  }
}
