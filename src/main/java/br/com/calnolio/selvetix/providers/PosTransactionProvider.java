/*
 * Runs one card or QR code payment at a time on a payment terminal. doInBackground claims a
 * process-wide slot, saves a pending transaction and starts the payment on a worker thread. From
 * then on the payment library drives the flow through the PaymentFlowListener callbacks below:
 * onOnlineProcessing authorizes card data and blocks until the answer arrives, and onRequestQRCode
 * with onPresentQRCode create and poll a payment order. onResult, the fallback callbacks and the
 * abort and error paths finish the run through callStoneCallBack, which frees the slot.
 * transactionObject, errorsList and success are shared and changed from several of these threads.
 */
package br.com.calnolio.selvetix.providers;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.ConditionVariable;
import android.os.OperationCanceledException;

import br.com.calnolio.pay.core.PAL;
import br.com.calnolio.pay.core.PaymentProvider;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowCallback;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowListener;
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper;
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult;
import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.selvetix.table.KeyTableManager;
import br.com.calnolio.sdk.android.auth.payment.domain.PaymentApi;
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration;
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway;
import br.com.calnolio.sdk.android.invoice.domain.InvoiceApi;
import br.com.calnolio.sdk.android.invoice.domain.WalletInfo;
import br.com.calnolio.sdk.android.invoice.domain.exception.ExpiredException;
import br.com.calnolio.sdk.android.invoice.domain.exception.TransactionStatusException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stone.application.enums.Action;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.EntryMode;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.controllers.ContactlessSwitchInterfaceController;
import stone.controllers.FallbackController;
import stone.controllers.FallbackControllerImpl;
import stone.database.transaction.PaymentInfoBuilder;
import stone.database.transaction.PaymentOrderReceiptAdapter;
import stone.database.transaction.TransactionObject;
import stone.logger.LoggerEventEnum;
import stone.logger.StoneLogger;
import stone.providers.BaseAuthProvider;
import stone.providers.BaseTransactionProvider;
import stone.providers.ExtAuthUtilKt;
import stone.providers.XmlBuilder;
import stone.providers.model.auth.payment.PaymentApiRequest;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.SharedLibraryUtils;
import stone.utils.extensions.ExtStoneLogger;
import stone.utils.pal.PalErrorsParser;
import stone.utils.pal.PalTransactionParser;

/**
 * One object is registered both as the payment flow listener and, when needed, as the fallback
 * listener, so a failed chip or contactless read can switch the same payment to magnetic stripe.
 */
public final class PosTransactionProvider extends BaseTransactionProvider
        implements PaymentFlowListener, FallbackController.FallbackListener {

    private static final StoneLogger logger = StoneLogger.getLogger("PosTransactionProvider");

    final int SECURITY_EXTRA_PERIOD = 5000;
    final int HTTPS_REQUEST_TIMEOUT = 60000;
    final int PINPAD_USER_INTERACTION_TIMEOUT = 4 * 60000;
    /**
     * Both derived timeouts work out to 60000 + 5000 = 65000 ms.
     */
    final int REVERSAL_TIMEOUT = HTTPS_REQUEST_TIMEOUT + SECURITY_EXTRA_PERIOD;
    final int CAPTURE_TIMEOUT = HTTPS_REQUEST_TIMEOUT + SECURITY_EXTRA_PERIOD;
    /**
     * 4 * 60000 + 5000 = 245000 ms: the longest onTransAppSelection waits for the app to choose a
     * transaction type.
     */
    final int APP_SELECTION_TIMEOUT = PINPAD_USER_INTERACTION_TIMEOUT + SECURITY_EXTRA_PERIOD;
    /**
     * Compared with the result message in isAnIccTransaction and isAnPiccTransaction to decide
     * which kind of fallback to run.
     */
    public static final String ICC = "ICC";
    public static final String PICC = "PICC";
    /**
     * Static with one permit, so only one payment runs in the whole process, whatever the number
     * of providers. doInBackground takes it without blocking and callStoneCallBack gives it back.
     */
    private static final Semaphore runningSemaphore = new Semaphore(1);
    /**
     * One permit per provider, decided by whichever of onOnlineProcessing and abortPayment takes
     * it first. If sending wins, an abort must reverse the transaction. If the abort wins,
     * onOnlineProcessing returns without authorizing.
     */
    private final Semaphore sendingSemaphore = new Semaphore(1);
    private FallbackController fallbackController;
    /**
     * Last PIN try count reported by the library in onInsertPassword, exposed through
     * getRemainingPinTries.
     */
    private int remainingPinTries;
    /**
     * Channel for answering the library's requests (app index, installment, CVV, PIN layout,
     * online result). It is set in onCallbackInstance and used later without null checks.
     */
    protected PaymentFlowCallback paymentFC;
    /**
     * Provider currently holding runningSemaphore. It is set in doInBackground just before the
     * payment starts and cleared in callStoneCallBack, so a refused second provider can abort it.
     */
    private static PosTransactionProvider instance;
    /**
     * Holds the library thread in onTransAppSelection until setTransactionTypeSelected opens it or
     * the timeout passes.
     */
    private final ConditionVariable conditionVariable = new ConditionVariable();
    /**
     * Labels of the candidate card applications, filled in onTransAppSelection and handed out by
     * getTransactionTypeOptions.
     */
    private final List<String> transactionTypeOptions = new ArrayList<>();
    private final PaymentApi paymentApi;
    private PaymentProvider paymentProvider;
    /**
     * Stays null unless the constructor finds the matching gateway. The QR code callbacks below
     * call it directly.
     */
    private InvoiceApi qrcodeApi = null;

    public PosTransactionProvider(final Context context, TransactionObject transactionObject, UserModel userModel,
                                  boolean useAdvancedHttp) {
        super(context, transactionObject, userModel, useAdvancedHttp);
        // Shared controller, so fallback state survives from one provider to the next.
        this.fallbackController = FallbackControllerImpl.getInstance();

        // Registers for fallback events at once only when a fallback is already under way, so a
        // payment started during fallback gets the controller's events. Otherwise onResult
        // registers when a fallback is needed.
        if (fallbackController.fallbackStartingOrStarted()) {
            fallbackController.setFallbackListener(this);
        }

        // Installs the start, success and error hooks on the base class before any work runs.
        handleProviderCallback();
        // Calls the base method directly because the override below ignores every call, so the
        // default UI stays off whatever callers ask.
        super.useDefaultUI(false);
        setClientAppInfo(context);

        paymentApi = PaymentApi.Companion.get(useAdvancedHttp);
        // Only for this gateway is a QR code client built, from the configured QR code
        // authorization and provider id. For any other gateway the QR methods have no client.
        if (SdkConfiguration.INSTANCE.getGateway() == AcquirerGateway.STONE) {
            WalletInfo info = new WalletInfo(
                    SdkConfiguration.INSTANCE.getSecurityKeys().getQrcodeAuthorization(),
                    SdkConfiguration.INSTANCE.getSecurityKeys().getQrcodeProviderId()
            );

            qrcodeApi = InvoiceApi.Companion.get(info);
        }
    }

    public PosTransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel) {
        // Defaults useAdvancedHttp to true.
        this(context, transactionObject, userModel, true);
    }

    @Override
    protected void callStoneCallBack() {
        super.callStoneCallBack();
        // Releasing here ties the end of a payment to the callback, so calling callStoneCallBack
        // twice releases twice and can let two payments run at once. The finished provider is
        // cleared first, so a refused payment does not abort it later.
        instance = null;
        runningSemaphore.release();
    }

    @Override
    public void execute() {
        // The Throwable is only logged, never thrown, so the trace records which caller started
        // the task.
        logger.trace("execute()", new Throwable("stack dump"));
        super.execute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        logger.trace("doInBackground()");

        // If the base checks fail, it returns before touching runningSemaphore, so no permit is
        // taken and none is given back.
        if (!(boolean) super.doInBackground(objects)) {
            logger.trace("doInBackground() = {}", success);
            return success;
        }


        // Initialization is started before the slot check. Readiness is polled further down.
        PAL.initialize(getContext());
        int timeoutTry = 0;

        // tryAcquire does not wait, so a second concurrent provider fails at once instead of
        // queuing behind the running payment.
        if (!runningSemaphore.tryAcquire(1)) {
            logger.error("PROVIDER_ALREADY_RUNNING: This provider does not support multiple instances running.");
            errorsList.add(ErrorsEnum.MULTI_INSTANCES_OF_PROVIDER_RUNNING);
            success = false;
            // Calls the base callback, not this class's override, so the refused provider neither
            // releases a permit it never took nor clears instance.
            super.callStoneCallBack();
            // Aborts the instance that currently holds the running slot, not this one; instance is
            // set only once that provider has started its payment, so before that nothing is aborted.
            if (instance != null) instance.abortPayment(ErrorsEnum.MULTI_INSTANCES_OF_PROVIDER_RUNNING);
            return success;
        }

        try {
            // Anything thrown from here to the executor call falls into the catches below, which
            // report the error and free the slot.
            runInternalsValidations();

            // The transaction is stamped PENDING with the current time and date before its first
            // save.
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING);
            transactionObject.setTime(getFormattedDateTime(GlobalInformations.FORMAT_HOUR));
            transactionObject.setDate(getFormattedDateTime(GlobalInformations.FORMAT_DATE));

            // A key is generated only when none was given or it is empty. A key supplied by the
            // caller is kept.
            if (transactionObject.getInitiatorTransactionKey() == null || transactionObject.getInitiatorTransactionKey().isEmpty()) {
                transactionObject.setInitiatorTransactionKey(XmlBuilder.Companion.initrTxIdGenerator());
            }

            // The stored row id is kept on the object. A nonzero id is what later tells
            // updateTransactionObjectIfNeeded that there is a row to update.
            transactionObject.setIdFromBase(transactionRepository.create(transactionObject));

            // Polls at most 300 times 10 ms, about 3 s. After that it goes on even if
            // initialization has not finished.
            while (!PAL.isInitialized() && timeoutTry < 300) {
                TimeUnit.MILLISECONDS.sleep(10);
                timeoutTry++;
            }

            paymentProvider = PAL.getPaymentProvider();
            // The listener is attached before startPayment so no flow callback is missed.
            paymentProvider.setPaymentFlowListener(this);

            // Set only here, after every step that can fail, so a refused provider only aborts a
            // payment that has really begun.
            instance = this;
            // The payment starts on its own thread and doInBackground returns at once. The outcome
            // arrives later through the listener methods. Exceptions thrown on that thread are not
            // caught by the catches below.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Card path for every case except QR entry mode and the INSTANT_PAYMENT and
                    // PIX types.
                    if (transactionObject.getEntryMode() != EntryMode.QRCODE
                            && transactionObject.getTypeOfTransaction() != TypeOfTransactionEnum.INSTANT_PAYMENT
                            && transactionObject.getTypeOfTransaction() != TypeOfTransactionEnum.PIX) {
                        // The key table is loaded only for card payments, before the card is read.
                        KeyTableManager.loadTableIfNeeded(getContext(), paymentProvider);

                        // The amount string is parsed as an int, so "1500" becomes 1500. Both
                        // transaction type enums must share constant names for valueOf to work.
                        paymentProvider.startPayment(Integer.parseInt(transactionObject.getAmount()),
                                TransTypeEnum.valueOf(transactionObject.getTypeOfTransaction().name()));
                    } else {
                        // The QR and instant-payment path passes the installment settings and
                        // QR_CODE capture mode at start, since no installment prompt comes later.
                        Installment installment = new Installment();
                        installment.setCount(transactionObject.getInstalmentTransaction().count);
                        installment.setWithInterest(transactionObject.getInstalmentTransaction().interest);

                        paymentProvider.startPayment(Integer.parseInt(transactionObject.getAmount()),
                                TransTypeEnum.valueOf(transactionObject.getTypeOfTransaction().name()),
                                installment, CardInfo.CaptureModeEnum.QR_CODE);
                    }
                }
            });
        } catch (PalException e) {
            errorsList.add(ErrorsEnum.INTERNAL_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            throwableList.add(e);

            logger.logError(LoggerEventEnum.ERROR_PAY, LoggerEventEnum.ERROR_PAY_INFO, e, errorsList, userModel);
            callStoneCallBack();
        } catch (Exception e) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            throwableList.add(e);

            logger.error("doInBackground()", e);
            callStoneCallBack();
        }

        // success still holds what the base check left. The payment's real result comes later
        // through onResult.
        logger.trace("doInBackground() = {}", success);
        return success;
    }

    /**
     * Empty on purpose: the run finishes through callStoneCallBack from the flow callbacks, not
     * when the background work returns.
     */
    @Override
    protected void onPostExecute(Object o) {}

    @Override
    public void onAmountRequired() {}

    @Override
    public void getQuotation(String currency, CardInfo.CaptureModeEnum captureMode) {}

    /**
     * Ignores callers so the value set in the constructor stays.
     */
    @Override
    public void useDefaultUI(boolean use) {}

    @Override
    public void setWorkInBackground(boolean workInBackground) {}

    @Override
    public void onCallbackInstance(PaymentFlowCallback callback) {
        // Must arrive before any selection request, since the later handlers use paymentFC
        // directly.
        logger.trace("PaymentFlowListener.onCallbackInstance()");
        paymentFC = callback;
    }

    @Override
    public void onTransAppSelection(List<CandidateAppInfo> candidateAppInfoList) {
        logger.trace("PaymentFlowListener.onTransAppSelection()");

        // The labels are added in the library's order, and setTransactionTypeSelected answers with
        // an index into that list.
        populateTransactionTypeOptions(candidateAppInfoList);

        callPublishProgressSendAction("Selecione o tipo de transação",
                Action.TRANSACTION_TYPE_SELECTION);

        // Blocks the library's thread for up to 245000 ms. If it times out, no app index has been
        // sent from here.
        conditionVariable.block(APP_SELECTION_TIMEOUT);
    }

    @Override
    public void onInstallmentSelection() {
        // Answers from the installment already on the transaction without asking the user.
        logger.trace("PaymentFlowListener.onTransAppSelection()");

        Installment installment = new Installment();

        installment.setCount(transactionObject.getInstalmentTransaction().count);
        installment.setWithInterest(transactionObject.getInstalmentTransaction().interest);

        paymentFC.setSelectedInstallment(installment);
    }

    @Override
    public void onTransAppSelected(TransAppSelectedInfo transAppSelectedInfo) {
        logger.trace("PaymentFlowListener.onTransAppSelected(transAppSelectedInfo = {})",
                transAppSelectedInfo);

        String brand = transAppSelectedInfo.getBrandName();
        CardBrandEnum cardBrand;

        // Catching Throwable covers both an unknown brand name and a null one. The raw name is
        // still saved below.
        try {
            cardBrand = CardBrandEnum.valueOf(brand);
        } catch (Throwable e) {
            logger.error(e.getLocalizedMessage(), e);
            cardBrand = CardBrandEnum.UNKNOWN;
        }

        transactionObject.setCardBrand(cardBrand);
        transactionObject.setCardBrandName(brand);
        transactionObject.setCardBrandId(transAppSelectedInfo.getBrandId());
        transactionObject.setAid(transAppSelectedInfo.getAid());
        transactionObject.setAppLabel(transAppSelectedInfo.getCardAppLabel());
        // The transaction type is replaced by the type of the chosen application. Unlike the
        // brand, a name with no matching constant is not caught here.
        transactionObject.setTypeOfTransaction(TypeOfTransactionEnum.valueOf(
                transAppSelectedInfo.getTransactionTypeInfo().getTransTypeEnum().name()));
        transactionObject.setTransAppSelectedInfo(transAppSelectedInfo);
    }

    @Override
    public void onCardDetection(boolean magStripe) {
        logger.trace("PaymentFlowListener.onCardDetection()");

        // During a fallback the prompt action asks for a swipe only. Otherwise it asks for any
        // card.
        callPublishProgressSendAction("Insira ou passe o cartão...",
                fallbackController.isCurrentlyInFallback()
                        ? Action.TRANSACTION_WAITING_SWIPE_CARD
                        : Action.TRANSACTION_WAITING_CARD);
    }

    @Override
    public void onCardReTap() {
        logger.trace("PaymentFlowListener.onCardReTap()");

        callPublishProgressSendAction("Verifique o dispositivo móvel para instruções",
                Action.TRANSACTION_REQUIRES_CARDHOLDER_TO_CHECK_DEVICE);
    }

    @Override
    public void onCardDetected(boolean magStripe) {
        // Only logged. No prompt is sent on detection.
        logger.trace("PaymentFlowListener.onCardDetected()");
    }

    @Override
    public void onRemoveCard() {
        logger.trace("PaymentFlowListener.onRemoveCard()");

        callPublishProgressSendAction("Remova o cartão",
                Action.TRANSACTION_REMOVE_CARD);
    }

    @Override
    public void onCardRemoved() {
        logger.trace("PaymentFlowListener.onCardRemoved()");

        callPublishProgressSendAction("Cartão removido", Action.TRANSACTION_CARD_REMOVED);
    }

    @Override
    public void onCvvInsertion() {
        logger.trace("PaymentFlowListener.onCvvInsertion()");
        // Answers with no CVV at once, without prompting.
        paymentFC.setSelectedCvv(null);
    }

    @Override
    public void onOnlineProcessing(PaymentInfo paymentInfo) {
        logger.trace("PaymentFlowListener.onOnlineProcessing(PaymentInfo paymentInfo)");

        callPublishProgressSendAction("Enviando transação...", Action.TRANSACTION_SENDING);

        try {

            // Card details are copied onto the transaction and saved before anything is sent. If
            // the send fails, the stored row still holds them.
            transactionObject.setEntryMode(PalTransactionParser.INSTANCE.parseEntryModeFromPal(paymentInfo.getCardEntryMode().name()));
            transactionObject.setCardHolderName(paymentInfo.getCardHolderName());
            transactionObject.setCardHolderNumber(paymentInfo.getCardPan());
            transactionObject.setCardExpireDate(paymentInfo.getCardExpireDate());
            transactionObject.setCardSequenceNumber(paymentInfo.getCardSequenceNumber());
            transactionObject.setInstalmentType(PalTransactionParser.INSTANCE.parseInstallmentsTypeFromPal(paymentInfo.getInstallmentsType()));

            transactionRepository.update(transactionObject);

            // Only chip and contactless reads carry chip data. Tags 9F34 and 9F26 are taken out of
            // it into cvm and arcq.
            if (paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.ICC || paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.PICC) {
                transactionObject.setIccRelatedData(paymentInfo.getIccRelatedData());
                transactionObject.setCvm(SharedLibraryUtils.getTlvAsMap(paymentInfo.getIccRelatedData()).get("9F34"));
                transactionObject.setArcq(SharedLibraryUtils.getTlvAsMap(paymentInfo.getIccRelatedData()).get("9F26"));
            }

            // QR code entry skips the whole authorization block below, so no online result is sent
            // from this method for it.
            if (paymentInfo.getCardEntryMode() != CardInfo.CaptureModeEnum.QR_CODE) {
                // Missing tracks become empty strings, so the parser always gets three non-null
                // entries. Index 3 of its result gives the service code.
                final String[] tracks = {
                        paymentInfo.getCardTrack1Data() == null ? "" : paymentInfo.getCardTrack1Data(),
                        paymentInfo.getCardTrack2Data() == null ? "" : paymentInfo.getCardTrack2Data(),
                        paymentInfo.getCardTrack3Data() == null ? "" : paymentInfo.getCardTrack3Data(),
                };

                transactionObject.setServiceCode(Utils.parseAndValidateTracks(tracks)[3]);

                // True only for a chip card read by magnetic stripe while the controller is in
                // fallback. A chip card swiped after a failed chip read counts. A card with no
                // chip swiped normally does not.
                boolean isFallbackTransaction = paymentInfo.isIccCard()
                        && paymentInfo.getCardEntryMode() == CardInfo.CaptureModeEnum.MAG
                        && fallbackController.isCurrentlyInFallback();

                transactionObject.setFallbackTransaction(isFallbackTransaction);
                // Once card data arrives, any fallback still running is ended and magnetic-stripe
                // fallback is turned off.
                stopFallbackFlowIfNeeded();

                // baseAuth wraps transactionObject and supplies the authorize callbacks. After the
                // wait, status, authorization code and action code are read back from
                // transactionObject.
                BaseAuthProvider.Payment baseAuth = new BaseAuthProvider.Payment(transactionObject);
                PaymentApiRequest request = baseAuth.fromPosDataToPaymentRequestMapper(paymentInfo);

                // If abortPayment already holds the permit, nothing is sent. This return also
                // skips the saves at the end of the method.
                if (!sendingSemaphore.tryAcquire()) {
                    logger.trace("onOnlineProcessing () - Operation Aborted by user ");
                    return;
                }

                getStopWatch().startCount();
                // The latch is reset before sending so a count left from an earlier authorization
                // does not release this wait early; the authorize callbacks are expected to count
                // it down.
                getDoneExecution().reset();

                paymentApi.authorize(
                        request,
                        baseAuth.getOnCompleteProvider(),
                        baseAuth.getOnErrorProvider(),
                        baseAuth.getOnAbortProvider());

                // Blocks this callback thread until the authorization finishes, so the library
                // gets its online result in the same call.
                getDoneExecution().await();

                PaymentOnlineResult.PaymentOnlineResultBuilder onlineResultBuilder = PaymentOnlineResult.builder();

                // Empty result code by default. Only the last branch replaces it with the action
                // code.
                onlineResultBuilder.resultCode("");

                // An unknown host means the request may or may not have reached the host, so the
                // transaction is marked for reversal, reversed and reported FAILED.
                if (baseAuth.getAuthThrowable() instanceof UnknownHostException) {
                    errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                    transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
                    reverseTransaction();

                    onlineResultBuilder.onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED);
                } else if (transactionObject.getTransactionStatus() == TransactionStatusEnum.REJECTED) {
                    onlineResultBuilder.onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED);
                } else {

                    onlineResultBuilder.issuerScripts(transactionObject.getIccRelatedData());
                    // Runs before the status is turned into an online result, so the mapping reads
                    // the status as it stands after this call.
                    reverseTransactionIfError();
                    onlineResultBuilder.onlineResult(ExtAuthUtilKt.toOnlineResultEnum(transactionObject.getTransactionStatus()));

                    final String authorizationCode = transactionObject.getAuthorizationCode();
                    final PaymentOnlineResult.OnlineResultEnum onlineResult = onlineResultBuilder.getOnlineResult();

                    // The authorization code is sent only when the mapped result is not FAILED.
                    if (onlineResult != PaymentOnlineResult.OnlineResultEnum.FAILED) {
                        onlineResultBuilder.authorizationCode(ExtAuthUtilKt.toPaymentOnlineResultAuthCode(authorizationCode));
                    }

                    onlineResultBuilder.resultCode(transactionObject.getActionCode());
                }

                paymentFC.setPaymentOnlineResult(onlineResultBuilder.build());
            }

        } catch (PalException e) {
            // Errors are logged and reversed, then execution falls through to the saves below. In
            // that case no online result is sent back.
            errorsList.add(PalTransactionParser.INSTANCE.parsePalResultCodeToErrorsEnum(e.getCode(), e.getCategoryCode()));
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            reverseTransaction();

            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - PalException: ", e);
        } catch (SQLiteConstraintException e) {
            errorsList.add(ErrorsEnum.DATA_CONTAINER_CONSTRAINT_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            reverseTransaction();

            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - Exception: ", e);
            // A constraint failure ends the whole payment here. The return skips the saves below.
            stopPaymentAndCallStoneCallback();
            return;
        } catch (Exception e) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR);
            throwableList.add(e);
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            reverseTransaction();

            logger.error("onOnlineProcessing(PaymentInfo paymentInfo) - Exception: ", e);
        }

        logger.debug("onOnlineProcessing(PaymentInfo paymentInfo) - finally: updates transaction with latest modifications");

        // The authorization record is written only for the statuses mustPersistAuthorization
        // accepts. The update below runs in every path that reaches here.
        if (mustPersistAuthorization(transactionObject.getTransactionStatus())) {
            transactionRepository.authorize(transactionObject);
        }

        transactionRepository.update(transactionObject);
    }

    @Override
    public void onInsertPassword(boolean offlinePin, int pinTries, boolean showWideKeyboardWorkaround) {
        // The action is sent with no message text, unlike the other prompts.
        sendAction(Action.TRANSACTION_WAITING_PASSWORD);

        remainingPinTries = pinTries;
        logger.trace("PaymentFlowListener.onInsertPassword: (boolean isPinOffline, int remainingPinTries, boolean supportCustomAsteriskPosition)");

        // A null layout config is sent back at once.
        paymentFC.setSelectedPinLayoutConfig(null);
    }

    public int getRemainingPinTries() {
        return remainingPinTries;
    }

    @Override
    public void onResult(br.com.calnolio.payment.domain.datamodel.Result result) {
        int resultCode = result.getResultCode();
        int categoryCode = result.getCategoryCode();

        logger.trace("PaymentFlowListener.onResult: (Result result) \n"
                        + "resultCode - {}\n"
                        + "categoryCode - {}\n"
                        + "message - {}"
                , resultCode, categoryCode, result.getMessage());

        // Result code 0 is a finished payment. Only for the one brand checked here, with capture
        // requested, a separate capture is run first.
        if (resultCode == 0) {
            success = true;
            if (transactionObject.getCardBrand() == CardBrandEnum.SODEXO && transactionObject.isCapture()) {
                try {
                    captureTransaction();
                } catch (IOException | InterruptedException e) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.TECHNICAL_ERROR);
                    logger.logError(LoggerEventEnum.ERROR_PAY, LoggerEventEnum.ERROR_PAY_INFO, transactionObject, e, errorsList, userModel, true);
                    logger.error("captureTransaction: {}", e.getMessage(), e);
                }
                // Catches both a failed capture call above and a TECHNICAL_ERROR set during the
                // capture itself. Either one turns the approved payment into WITH_ERROR with
                // CONNECTIVITY_ERROR.
                if (transactionObject.getTransactionStatus().equals(TransactionStatusEnum.TECHNICAL_ERROR)) {
                    success = false;
                    errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                    transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                    logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO, transactionObject, errorsList, userModel, true);
                }
            }
            updateTransactionObjectAndCallStoneCallback();
        } else if (shouldHandleFallback(categoryCode)) {
            errorsList.add(PalErrorsParser.parseEmvPalResultCodeToErrorsEnum(categoryCode));
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            try {
                fallbackController.setFallbackListener(this);
                // A message of exactly "ICC" or "PICC" asks for a fallback from a chip or
                // contactless read. Any other message gives false.
                boolean isFallbackToIcc = isAnIccTransaction(result) || isAnPiccTransaction(result);
                // If this succeeds, no callback is made here. The run stays open for the
                // FallbackListener methods below.
                fallbackController.handleFallbackFlow(isFallbackToIcc);
            } catch (FallbackController.InvalidCardModeException e) {
                fallbackController.removeFallbackListener(this);
                errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_INVALID_CARD_MODE);
                updateTransactionObjectAndCallStoneCallback();
                logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO, transactionObject, errorsList, userModel, true);
            } catch (Exception e) {
                fallbackController.removeFallbackListener(this);
                errorsList.add(ErrorsEnum.INTERNAL_ERROR);
                throwableList.add(e);
                updateTransactionObjectAndCallStoneCallback();
                logger.logError(LoggerEventEnum.ERROR_PAY, LoggerEventEnum.ERROR_PAY_INFO, transactionObject, e, errorsList, userModel, true);
            }
        } else if (PalTransactionParser.INSTANCE.isPalResultCodeTransactionError(resultCode)) {
            executeReversalIfNeeded(resultCode, categoryCode);
            success = true;
            stopFallbackFlowIfNeeded();
            updateTransactionObjectAndCallStoneCallback();
        } else {
            // Any other code is turned into an error and recorded. A SWITCH_INTERFACE error is
            // also marked, with the amount, in the contactless switch controller.
            ErrorsEnum errorsEnum = PalTransactionParser.INSTANCE.parsePalResultCodeToErrorsEnum(resultCode, categoryCode);
            executeReversalIfNeeded(resultCode, categoryCode);
            errorsList.add(errorsEnum);
            boolean isSwitchInterfaceError = ErrorsEnum.SWITCH_INTERFACE.equals(errorsEnum);
            ContactlessSwitchInterfaceController.INSTANCE.markNewSwitchInterface(isSwitchInterfaceError, transactionObject.getAmount());
            stopFallbackFlowIfNeeded();
            logger.logWarning(LoggerEventEnum.WARNING_PAY_INFO, transactionObject, errorsList, userModel, true);
            updateTransactionObjectAndCallStoneCallback();
        }
    }

    @Override
    public void onFallbackControllerRun() {
        logger.trace("onFallbackControllerRun()");
        // Each fallback callback detaches this listener first, so a controller event cannot reach
        // a provider whose run has already ended.
        fallbackController.removeFallbackListener(this);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void retryTransaction() {
        // Ends this run. No new payment is started here.
        logger.trace("retryTransaction()");
        fallbackController.removeFallbackListener(this);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void onFallbackStart() {
        logger.trace("onFallbackStart()");
        fallbackController.removeFallbackListener(this);
        // Magnetic stripe stays enabled on paymentProvider until stopFallbackFlowIfNeeded or
        // magAttemptsTimeout turns it off, and this run is reported with
        // TRANSACTION_FALLBACK_STARTED.
        paymentProvider.enableMagStripeFallback(true);
        errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_STARTED);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void iccAttemptsTimeout() {
        logger.trace("iccAttemptsTimeout()");
        // Only detaches. Nothing ends the run from here.
        fallbackController.removeFallbackListener(this);
    }

    @Override
    public void magAttemptsTimeout() {
        logger.trace("magAttemptsTimeout()");
        // The swipe wait is cancelled and the payment stopped before fallback is turned off and
        // the run reported as TRANSACTION_FALLBACK_TIMEOUT.
        paymentProvider.cancelReadCard();
        paymentProvider.stopPayment();
        fallbackController.removeFallbackListener(this);
        errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_TIMEOUT);

        paymentProvider.enableMagStripeFallback(false);
        updateTransactionObjectAndCallStoneCallback();
    }

    @Override
    public void fallbackFlowFinishedWithError() {
        logger.trace("fallbackFlowFinishedWithError()");
        fallbackController.removeFallbackListener(this);
        errorsList.add(ErrorsEnum.INTERNAL_ERROR);
        // The status is set and saved before reverseTransactionIfError runs. The callback comes
        // later, from the thread started in cancelAndStopPayment.
        transactionObject.setTransactionStatus(TransactionStatusEnum.TECHNICAL_ERROR);
        updateTransactionObjectIfNeeded();
        reverseTransactionIfError();
        cancelAndStopPayment();
    }

    private void cancelAndStopPayment() {
        logger.trace("cancelAndStopPayment()");

        // Cancels the task and the card read on the calling thread. The stop and the callback run
        // on a new thread, so the caller does not wait for disconnect and stopPayment.
        cancel(true);
        paymentProvider.cancelReadCard();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                stopPaymentAndCallStoneCallback();
            }
        });

        thread.start();
    }

    private void stopFallbackFlowIfNeeded() {
        // Does nothing unless a fallback is starting or running, so it is safe to call on every
        // result path.
        if (fallbackController.fallbackStartingOrStarted()) {
            fallbackController.stopFallbackFlow();
            paymentProvider.enableMagStripeFallback(false);
        }
    }

    private void stopPaymentAndCallStoneCallback() {
        // Disconnects and stops before the callback, so the slot is freed only after the payment
        // has been stopped.
        paymentApi.disconnect();
        paymentProvider.stopPayment();
        callStoneCallBack();
    }

    private boolean isAnPiccTransaction(br.com.calnolio.payment.domain.datamodel.Result result) {
        // A null result gives an empty message, which never equals the constant, so the answer is
        // false. The match is exact and case-sensitive.
        final String emvMessage = (result != null) ? result.getMessage() : "";
        return PICC.equals(emvMessage);
    }

    private boolean isAnIccTransaction(br.com.calnolio.payment.domain.datamodel.Result result) {
        final String emvMessage = (result != null) ? result.getMessage() : "";

        return ICC.equals(emvMessage);
    }

    private void updateTransactionObjectAndCallStoneCallback() {
        updateTransactionObjectIfNeeded();
        callStoneCallBack();
    }

    private void updateTransactionObjectIfNeeded() {
        // An id of 0 means doInBackground never created the row, so there is nothing to update.
        if (transactionObject.getIdFromBase() != 0) {
            transactionRepository.update(transactionObject);
        }
    }

    private void populateTransactionTypeOptions(List<CandidateAppInfo> candidateAppInfoList) {
        for (CandidateAppInfo candidateAppInfo : candidateAppInfoList) {
            transactionTypeOptions.add(candidateAppInfo.getAppLabel());
        }
    }

    // -------------------------------------------------------------------------------------------------------------
    //  Provider Callbacks
    // -------------------------------------------------------------------------------------------------------------

    private void handleProviderCallback() {
        // All three hooks are assigned in the constructor, before the task can run.
        handleProviderStartCallback();
        handleProviderSuccessCallback();
        handleProviderErrorCallback();
    }

    private void handleProviderSuccessCallback() {
        onSuccessCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendEventsOnSuccessCallback();
                return null;
            }
        };
    }

    private void handleProviderStartCallback() {
        onStartCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                sendEventsOnStartCallback();
                return null;
            }
        };
    }

    private void handleProviderErrorCallback() {
        // The error list argument is ignored. The events read the errorsList field instead.
        onErrorCallback = new Function1<List<ErrorsEnum>, Unit>() {
            @Override
            public Unit invoke(List<ErrorsEnum> list) {
                sendEventsOnErrorCallback();
                return null;
            }
        };
    }

    private void sendEventsOnSuccessCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_PAY_OK, null, transactionObject, errorsList, userModel, true);
        ExtStoneLogger.endEvent(logger, LoggerEventEnum.EVENT_ATTEMPT_PAY, null, transactionObject, errorsList, userModel, true);
    }

    private void sendEventsOnStartCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_PAY, null, transactionObject, errorsList, userModel, true, true);
    }

    private void sendEventsOnErrorCallback() {
        // Logs the same two events as the success hook.
        logger.logInfo(LoggerEventEnum.EVENT_PAY_OK, null, transactionObject, errorsList, userModel, true);
        ExtStoneLogger.endEvent(logger, LoggerEventEnum.EVENT_ATTEMPT_PAY, null, transactionObject, errorsList, userModel, true);
    }

    // -------------------------------------------------------------------------------------------------------------
    //  Provider Public Methods
    // -------------------------------------------------------------------------------------------------------------

    public List<String> getTransactionTypeOptions() {
        // Returns the live list, not a copy, so later appends show up in a list the caller already
        // holds.
        return transactionTypeOptions;
    }

    public void setTransactionTypeSelected(Integer index) {
        // A null index is sent as the library's user-cancel code. The selection is set before
        // open() so the woken thread finds it in place.
        paymentFC.setSelectedAppIndex(index == null ? PALResultCode.TransErrorCode.TRANS_APP_USER_CANCELED : index);
        conditionVariable.open();
    }

    @Override
    public Integer abortPayment() {
        logger.trace("abortPayment()", new OperationCanceledException("Aborting Payment"));

        // The QR code API only exists for the Stone gateway
        if (qrcodeApi != null) {
            qrcodeApi.abort();
        }
        abortPayment(ErrorsEnum.OPERATION_CANCELLED_BY_USER);
        // Always returns 0.
        return 0;
    }

    private void abortPayment(ErrorsEnum errorsEnum) {
        logger.trace("abortPayment()");

        // The transaction is marked cancelled and stopping starts before the permit check below.
        errorsList.add(errorsEnum);
        success = false;
        transactionObject.setTransactionStatus(TransactionStatusEnum.CANCELLED);
        cancelAndStopPayment();

        // If onOnlineProcessing already holds the permit, an authorization may be under way or
        // done, so the transaction is marked for reversal and reversed. Otherwise this call keeps
        // the permit, so any later send is skipped, and only the stored row is updated.
        if (!sendingSemaphore.tryAcquire()) {
            logger.trace("abortPayment() revert transaction");
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
            executeReversalOnNewThread();
        } else updateTransactionObjectIfNeeded();
    }

    protected void executeReversalOnNewThread() {
        logger.trace("executeReversalOnNewThread()");

        // The reversal runs on its own thread, so abort and onResult return without waiting for
        // the network.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                reverseTransaction();
            }
        });
    }

    // Sets the error status for the given PAL result and category codes and reverses on a new thread when needed.
    private void executeReversalIfNeeded(int resultCode, int categoryCode) {
        boolean shouldExecuteReversal = false;
        // Examples: result -4 with category -7 sets DECLINED_BY_CARD and reverses. -4 with -47
        // sets WITH_ERROR and reverses. -3 with -35 or -33 sets WITH_ERROR and reverses. -3 with
        // any other category changes nothing. Results -1, -2 and -99 always set WITH_ERROR and
        // reverse. Any other result code leaves status and reversal alone.
        switch (resultCode) {
            case -3:
                if (categoryCode == -35 || categoryCode == -33) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                    shouldExecuteReversal = true;
                }
                break;
            case -1:
            case -2:
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                shouldExecuteReversal = true;
                break;
            case -4:
                if (categoryCode == -47) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                    shouldExecuteReversal = true;
                } else if (categoryCode == -7) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED_BY_CARD);
                    shouldExecuteReversal = true;
                }
                break;
            case -99:
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
                shouldExecuteReversal = true;
                break;
        }

        if (shouldExecuteReversal) executeReversalOnNewThread();
    }

    @Override
    public void onRequestQRCode(long amount, TransTypeEnum type, Installment installment) {
        callPublishProgressSendAction("Criando o QRCode", Action.TRANSACTION_SENDING);
        PaymentInfoBuilder infoBuilder = new PaymentInfoBuilder(transactionObject);
        // One builder is shared with the failure lambda, so the denied result is built in the
        // callback.
        PaymentOnlineResult.PaymentOnlineResultBuilder onlineResultBuilder = PaymentOnlineResult.builder();

        // qrcodeApi is used without a check, so this path relies on the constructor having built
        // it. On success, the order id becomes the acquirer key and the QR content goes back to
        // the library with the requested type.
        qrcodeApi.createPaymentOrder(
                userModel.getStoneCode(),
                infoBuilder.getPaymentInfo(),
                (paymentOrder, aVoid) -> {
                    transactionObject.setAcquirerTransactionKey(paymentOrder.getId());
                    paymentFC.setInputQRCode(new InputQRCodeResult(paymentOrder.getQrcode(), type));
                    return null;
                },
                (throwable, aVoid) -> {
                    success = false;

                    // A status failure means no QR code was made (REJECTED). Any other failure is
                    // a connectivity error (DECLINED). Both answer the library with DENIED.
                    if (throwable instanceof TransactionStatusException) {
                        errorsList.add(ErrorsEnum.QRCODE_NOT_GENERATED);
                        transactionObject.setTransactionStatus(TransactionStatusEnum.REJECTED);
                        setMessageFromAuthorize(throwable.getMessage());
                    } else {
                        errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                        transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED);
                    }

                    paymentFC.setPaymentOnlineResult(onlineResultBuilder
                            .onlineResult(PaymentOnlineResult.OnlineResultEnum.DENIED)
                            .build()
                    );

                    return null;
                });
    }

    @Override
    public void onPresentQRCode(BitmapWrapper qrcode, PaymentInfo paymentInfo) {
        // The row id sits in an AtomicReference so the lambdas can change it. -1 means no
        // instant-payment row exists yet.
        AtomicReference<Long> instantPaymentId = new AtomicReference<>(Long.valueOf(-1));
        transactionObject.setQRCode(qrcode.bitmap);
        callPublishProgressSendAction("Leia o QRCode", Action.TRANSACTION_WAITING_QRCODE_SCAN);
        // The QR image is saved before the receipt is polled.
        transactionRepository.update(transactionObject);

        PaymentOnlineResult.PaymentOnlineResultBuilder onlineResultBuilder = PaymentOnlineResult.builder();

        qrcodeApi.getPaymentOrderReceipt(
                transactionObject.getAcquirerTransactionKey(),
                (paymentOrderReceipt, aVoid) -> {
                    PaymentOrderReceiptAdapter receiptAdapter = new PaymentOrderReceiptAdapter(
                            transactionObject.getIdFromBase(),
                            paymentInfo.getTransactionType(),
                            paymentOrderReceipt,
                            onlineResultBuilder
                    );

                    // The first call creates the instant-payment row. Later calls update that same
                    // row, using the id the first call stored.
                    if (instantPaymentId.get() == -1) {
                        instantPaymentId.set(
                                transactionRepository.createInstantPayment(
                                        receiptAdapter.toInstantPaymentObject()
                                )
                        );
                    } else {
                        transactionRepository.updateInstantPayment(
                                instantPaymentId.get(),
                                receiptAdapter.toInstantPaymentObject()
                        );
                    }

                    // The transaction is filled after the instant payment is saved. The next
                    // callback fills it before saving.
                    receiptAdapter.fill(transactionObject);
                    paymentFC.setTransactionData(receiptAdapter.getTransactionData());
                    return null;
                },
                (paymentOrderReceipt, aVoid) -> {
                    PaymentOrderReceiptAdapter receiptAdapter = new PaymentOrderReceiptAdapter(
                            transactionObject.getIdFromBase(),
                            paymentInfo.getTransactionType(),
                            paymentOrderReceipt,
                            onlineResultBuilder
                    );

                    receiptAdapter.fill(transactionObject);

                    if (instantPaymentId.get() == -1) {
                        instantPaymentId.set(
                                transactionRepository.createInstantPayment(receiptAdapter.toInstantPaymentObject())
                        );
                    } else {
                        transactionRepository.updateInstantPayment(
                                instantPaymentId.get(),
                                receiptAdapter.toInstantPaymentObject()
                        );
                    }

                    paymentFC.setTransactionData(receiptAdapter.getTransactionData());
                    // Only this callback also sends an online result, built by the adapter from
                    // the receipt.
                    paymentFC.setPaymentOnlineResult(receiptAdapter.processResult());
                    return null;
                },
                (throwable, aVoid) -> {
                    success = false;

                    // An expired order is declined without a reversal. Any other failure is marked
                    // for reversal, reversed and reported FAILED.
                    if (throwable instanceof ExpiredException) {
                        errorsList.add(ErrorsEnum.QRCODE_EXPIRED);
                        transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED);
                        paymentFC.setPaymentOnlineResult(onlineResultBuilder
                                .onlineResult(PaymentOnlineResult.OnlineResultEnum.DENIED)
                                .build()
                        );
                    } else {
                        errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
                        transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING_REVERSAL);
                        reverseTransaction();

                        paymentFC.setPaymentOnlineResult(onlineResultBuilder
                                .onlineResult(PaymentOnlineResult.OnlineResultEnum.FAILED)
                                .build()
                        );
                    }

                    return null;
                },
                aVoid -> {
                    // Goes through the public abortPayment, which also aborts the QR client before
                    // cancelling the payment.
                    abortPayment();
                    return null;
                });
    }

    private boolean shouldHandleFallback(int categoryCode) {
        // Only categories -40 and -32 start a fallback. Every other category gives false.
        return (categoryCode == -40 || categoryCode == -32);
    }
}
