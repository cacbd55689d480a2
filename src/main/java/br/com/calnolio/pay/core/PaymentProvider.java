/*
 * Connects a payment engine (a card adapter plus a QR code flow) to an app-supplied
 * PaymentFlowListener. When the engine needs an answer (app index, installment, PIN layout, CVV,
 * QR input, transaction data, online result or DCC quotation), internalPaymentFlowListener takes a
 * fresh FlowLocker, forwards the request to the app and blocks on lock(). The app replies through
 * the PaymentFlowCallback given to it in setPaymentFlowListener: each setter stores the value in a
 * shared field and unlocks, and the blocked thread returns that field. setPaymentFlowListener must
 * run before any start method, because errors and results are reported through the listener and
 * the executor it creates. The class also wraps card reading and detection, key table loading and
 * KSN validation.
 */
package br.com.calnolio.pay.core;

import android.content.Context;

import br.com.calnolio.pay.core.callbacks.paymentflowlistener.OnResultExecutor;
import br.com.calnolio.pay.core.helper.TerminalSettingsManagerHelper;
import br.com.calnolio.payment.domain.PaymentFlowAdapter;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.Aid;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.DccInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.KeyTableInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.factory.FlowLockProvider;
import br.com.calnolio.payment.domain.interfaces.AnalyticsListener;
import br.com.calnolio.payment.domain.interfaces.DetectCardListener;
import br.com.calnolio.payment.domain.interfaces.FlowLocker;
import br.com.calnolio.payment.domain.interfaces.InternalFlow;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowCallback;
import br.com.calnolio.payment.domain.interfaces.PaymentFlowListener;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;
import br.com.calnolio.payment.domain.paymentflow.qrcode.PaymentQRCodeFlow;
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper;
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult;
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData;
import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.selvetix.hal.api.settings.Settings;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaymentProvider {

    private static Logger logger = LoggerFactory.getLogger("PaymentProvider");
    private Settings settings;

    /**
     * The fields from here down to quotationInfo hold the app's answers. They are written by the
     * paymentFlowCallback setters and read by internalPaymentFlowListener after lock() returns.
     */
    private PinLayoutConfig pinLayoutConfigSelected;

    private String cvvSelected;

    private PaymentOnlineResult paymentOnlineResultSelected;

    private Installment installmentSelected;

    /**
     * Before each app selection request it is preset to TRANS_APP_USER_CANCELED. If the flow is
     * unlocked without an index, for example by stopPayment, the cancel code is what gets
     * returned.
     */
    private int appSelected;

    private TransactionData transactionData;

    private InputQRCodeResult inputQRCodeResult;

    private PaymentQRCodeFlow paymentQRCodeFlow;

    /**
     * Each blocking request asks this for a new locker; setFlowLockProvider can replace it.
     */
    private FlowLockProvider flowLockProvider;
    /**
     * This is the locker of the most recent blocking request and stays null until the first one.
     * Setters and stopPayment unlock whichever locker is stored here.
     */
    private FlowLocker flowLocker = null;
    private PaymentFlowAdapter paymentFlowAdapter;
    private TerminalSettingsManagerHelper terminalSettingsManager;
    PaymentFlowListener paymentFlowListener;
    PaymentFlowCallback paymentFlowCallback;

    /**
     * Written by setResultQuotation while onGetDccInfo waits; onGetDccInfo itself returns nothing.
     */
    private DccInfo quotationInfo;

    /**
     * Created in setPaymentFlowListener and used by onResult to deliver final results.
     */
    private OnResultExecutor onResultExecutor;

    /**
     * Builds a default QR flow and lock provider, plus the callback object the app uses to answer
     * blocking requests.
     */
    PaymentProvider(
            PaymentFlowAdapter paymentFlowAdapter,
            TerminalSettingsManagerHelper terminalSettingsManager
    ) {
        paymentQRCodeFlow = PaymentQRCodeFlow.Companion.inject();
        this.paymentFlowAdapter = paymentFlowAdapter;
        this.flowLockProvider = new FlowLockProvider();
        this.terminalSettingsManager = terminalSettingsManager;
        // Every setter stores its value before calling unlockIfNeeded, so the woken flow thread
        // reads the new answer.
        paymentFlowCallback = new PaymentFlowCallback() {
            @Override
            public void setInputQRCode(InputQRCodeResult inputQRCode) {
                logger.trace("setInputQRCode(inputQRCode = {})", inputQRCode);
                inputQRCodeResult = inputQRCode;
                unlockIfNeeded();
                logger.trace("setInputQRCode");
            }

            @Override
            public void setTransactionData(TransactionData transactionData) {
                logger.trace("setTransactionData(transactionData = {})", transactionData);
                PaymentProvider.this.transactionData = transactionData;
                unlockIfNeeded();
                logger.trace("setTransactionData");
            }

            @Override
            public void setSelectedAppIndex(int selectedAppIndex) {
                logger.trace("setSelectedAppIndex(selectedAppIndex = {})", selectedAppIndex);
                appSelected = selectedAppIndex;
                unlockIfNeeded();
                logger.trace("setSelectedAppIndex");
            }

            @Override
            public void setSelectedInstallment(Installment selectedInstallment) {
                logger.trace("setSelectedInstallment(selectedInstallment = {})", selectedInstallment);
                installmentSelected = selectedInstallment;
                unlockIfNeeded();
                logger.trace("setSelectedInstallment");
            }

            @Override
            public void setSelectedPinLayoutConfig(PinLayoutConfig selectedPinLayoutConfig) {
                logger.trace("setSelectedPinLayoutConfig(selectedPinLayoutConfig = {})", selectedPinLayoutConfig);
                pinLayoutConfigSelected = selectedPinLayoutConfig;
                unlockIfNeeded();
                logger.trace("setSelectedPinLayoutConfig");
            }

            @Override
            public void setSelectedCvv(String selectedCvv) {
                logger.trace("setSelectedCvv(selectedCvv = {})", selectedCvv);
                cvvSelected = selectedCvv;
                unlockIfNeeded();
                logger.trace("setSelectedCvv");
            }

            @Override
            public void setPaymentOnlineResult(PaymentOnlineResult paymentOnlineResult) {
                logger.trace("setPaymentOnlineResult(paymentOnlineResult = {})", paymentOnlineResult);
                // The online result is also passed to the QR flow, and it stays set until the next
                // start. onOnlineProcessing and the QR checks read it from here.
                PaymentProvider.this.paymentOnlineResultSelected = paymentOnlineResult;
                paymentQRCodeFlow.setPaymentOnlineResult(paymentOnlineResult);
                unlockIfNeeded();
                logger.trace("setPaymentOnlineResult");
            }

            @Override
            public void setResultQuotation(DccInfo dccInfo) {
                logger.trace("setResultQuotation(dccInfo = {})", dccInfo);
                quotationInfo = dccInfo;
                unlockIfNeeded();
                logger.trace("setResultQuotation");
            }
        };
    }

    /**
     * Resolves the terminal settings helper from the Android context and delegates to the main
     * constructor.
     */
    PaymentProvider(
            PaymentFlowAdapter paymentFlowAdapter, Context context
    ) {
        this(paymentFlowAdapter, getTerminalSettingsManager(context));
    }

    public static TerminalSettingsManagerHelper getTerminalSettingsManager(Context context) {
        return TerminalSettingsManagerHelper.Companion.inject(context);
    }

    /**
     * A setter called before any request has taken a locker only stores its value.
     */
    private void unlockIfNeeded() {
        if (flowLocker != null) {
            flowLocker.unlock();
        }
    }

    public void setFlowLockProvider(FlowLockProvider provider) {
        this.flowLockProvider = provider;
    }

    /**
     * Gives the app the callback through onCallbackInstance and creates a new QR flow wired to the
     * internal listener, replacing the one built in the constructor. The adapter's listener is
     * attached on each start call instead.
     */
    public void setPaymentFlowListener(PaymentFlowListener paymentFlowListener) {
        this.paymentFlowListener = paymentFlowListener;
        this.paymentFlowListener.onCallbackInstance(paymentFlowCallback);
        paymentQRCodeFlow = PaymentQRCodeFlow.Companion.inject();
        paymentQRCodeFlow.setPaymentQRCodeFlowListener(internalPaymentFlowListener);
        this.onResultExecutor = new OnResultExecutor(paymentFlowListener);
    }

    public void setAnalyticsListener(AnalyticsListener analyticsListener) {
        paymentFlowAdapter.setAnalyticsListener(analyticsListener);
    }

    /**
     * The shorter overloads pass null for the transaction type, installment and entry mode they
     * omit.
     */
    public void startPayment(int amount) {
        startPayment(amount, null);
    }

    public void startPayment(int amount, TransTypeEnum transactionType) {
        startPayment(amount, transactionType, null);
    }

    public void startPayment(int amount, TransTypeEnum transactionType, Installment installment) {
        startPayment(amount, transactionType, installment, null);
    }

    public void startPayment(int amount, TransTypeEnum transactionType, Installment installment, CardInfo.CaptureModeEnum entryMode) {
        // Clears the online result and transaction data left by an earlier payment so that the QR
        // checks see only this run's answers. The other selections are not cleared.
        resetFields();
        internalStartPayment(amount, transactionType, installment, entryMode);
    }

    /**
     * Inicia o fluxo de pagamento: o fluxo de QR code quando o entryMode é QR_CODE,
     * senão o fluxo do adaptador de pagamento.
     */
    private void internalStartPayment(Integer amount, TransTypeEnum transactionType, Installment installment, CardInfo.CaptureModeEnum entryMode) {
        try {
            logger.trace("startPayment(amount = {}, transactionType{}, installment = {}, entryMode = {})", amount, transactionType, installment, entryMode);
            // Only negative amounts are rejected here, so zero is allowed. With -1, the listener
            // gets TRANS_ERROR / TRANS_INVALID_AMOUNT and no flow starts.
            if (amount < 0) {
                logger.error("startPayment with invalid amount {}", amount);
                paymentFlowListener.onResult(Result.builder().resultCode(PALResultCode.TRANS_ERROR).categoryCode(PALResultCode.TransErrorCode.TRANS_INVALID_AMOUNT).build());
                logger.trace("startPayment");
                return;
            }
            // Attached before pay so that the adapter's requests reach the blocking handlers
            // below.
            paymentFlowAdapter.setPaymentFlowListener(internalPaymentFlowListener);

            // Only QR_CODE goes to the QR flow. A null entry mode and every other capture mode use
            // the adapter.
            if (entryMode != null) {
                if (entryMode == CardInfo.CaptureModeEnum.QR_CODE) {
                    paymentQRCodeFlow.pay(amount, transactionType, installment);
                } else {
                    paymentFlowAdapter.pay(amount, transactionType, installment);
                }
            } else {
                paymentFlowAdapter.pay(amount, transactionType, installment);
            }
            logger.trace("startPayment");
        } catch (PalException e) {
            logger.error("PalException at startPayment", e);
            paymentFlowListener.onResult(Result.builder().resultCode(e.getCode()).categoryCode(e.getCategoryCode()).message(e.getMessage()).build());
        } catch (Exception e) {
            logger.error("UNKNOWN_ERROR error at startPayment", e);
            paymentFlowListener.onResult(Result.builder()
                    .resultCode(PALResultCode.UNKNOWN_ERROR)
                    .message(e.getMessage())
                    .build());
        }

    }


    /**
     * Entry point for payment with magnetic stripe tracks.
     */
    public void startPaymentWithMagTracks(int amount, String[] tracks) {
        startPaymentWithMagTracks(amount, null, tracks);
    }


    /**
     * Entry point for payment with magnetic stripe tracks.
     */
    public void startPaymentWithMagTracks(int amount, TransTypeEnum transactionType, String[] tracks) {
        startPaymentWithMagTracks(amount, transactionType, null, tracks);
    }


    /**
     * Entry point for payment with magnetic stripe tracks.
     */
    public void startPaymentWithMagTracks(int amount, TransTypeEnum transactionType, Installment installment, String[] tracks) {
        resetFields();
        // Unlike startPayment, this also rejects zero: both 0 and -5 yield TRANS_INVALID_AMOUNT.
        if (amount <= 0) {
            paymentFlowListener.onResult(Result.builder().resultCode(PALResultCode.TRANS_ERROR).categoryCode(PALResultCode.TransErrorCode.TRANS_INVALID_AMOUNT).build());
        } else {
            try {
                // The DCC flag is read from the terminal settings and defaults to false. It is
                // passed to the adapter with the tracks.
                Boolean isDccEnabled = terminalSettingsManager.isDccEnabled("DCC_ENABLED", false);
                paymentFlowAdapter.setPaymentFlowListener(internalPaymentFlowListener);
                paymentFlowAdapter.payWithTracks(amount, transactionType, installment, tracks, isDccEnabled);
            } catch (PalException e) {
                paymentFlowListener.onResult(Result.builder().resultCode(e.getCode()).categoryCode(e.getCategoryCode()).message(e.getMessage()).build());
            } catch (Exception e) {
                logger.error(e.getMessage());
                paymentFlowListener.onResult(Result.builder()
                        .resultCode(PALResultCode.UNKNOWN_ERROR)
                        .message(e.getMessage())
                        .build());
            }
        }
    }


    /**
     * Atualiza o valor do pagamento em andamento.
     */
    public void continuePayment(int amount) {
        // Passes the new amount to the adapter's running flow.
        paymentFlowAdapter.updateAmount(amount);
    }


    /**
     * Finaliza o pagamento.
     */
    public void stopPayment() {
        // Stops both flows and releases any request still blocked on the locker. That request then
        // returns whatever its field holds.
        paymentQRCodeFlow.stopPayment();
        paymentFlowAdapter.stopPayment();
        if (flowLocker != null) {
            flowLocker.unlock();
        }
    }

    public void removeCallbacks() {
        paymentFlowAdapter.removeCallbacks();
    }

    /**
     * Runs on the engine's thread. The request methods that take a locker block until the app
     * answers through paymentFlowCallback or stopPayment unlocks them. The other methods only
     * forward notifications.
     */
    InternalFlow.InternalPaymentFlowListener internalPaymentFlowListener = new InternalFlow.InternalPaymentFlowListener() {
        @Override
        public InputQRCodeResult onRequestQRCode(long amount, TransTypeEnum transTypeEnum, Installment installment) throws PalException {
            logger.trace("onRequestQRCode(long = {}, transTypeEnum = {}, installment = {})", amount, transTypeEnum, installment);
            // The locker is assigned before the request is forwarded, so a setter called during
            // the app callback unlocks this request's locker.
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.onRequestQRCode(amount, transTypeEnum, installment);
            flowLocker.lock();
            // After waking, an online result already marked FAILED aborts with FAILED, and one
            // whose online result is null aborts with a caller error. With no online result set,
            // the stored QR input is returned.
            checkPaymentOnlineResult();
            logger.trace("onRequestQRCode = {}", inputQRCodeResult);
            return inputQRCodeResult;
        }

        @Override
        public TransactionData onPresentQRCode(BitmapWrapper qrCode, PaymentInfo paymentInfo) throws PalException {
            logger.trace("onPresentQRCode(qrCode = {}, paymentInfo = {})", qrCode, paymentInfo);
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.onPresentQRCode(qrCode, paymentInfo);
            flowLocker.lock();
            // This check throws only when an online result object exists but its online result is
            // null.
            checkInvalidCallbackCaller("setTransactionData was not called");
            logger.trace("onPresentQRCode = {}", transactionData);
            return transactionData;
        }

        @Override
        public int onTransAppSelection(List<CandidateAppInfo> candidateAppInfoList) {
            logger.trace("onTransAppSelection(candidateAppInfoList = {})", candidateAppInfoList);
            flowLocker = flowLockProvider.getFlowLocker();
            appSelected = PALResultCode.TransErrorCode.TRANS_APP_USER_CANCELED;
            paymentFlowListener.onTransAppSelection(candidateAppInfoList);
            flowLocker.lock();
            logger.trace("onTransAppSelection = {}", appSelected);
            return appSelected;
        }

        @Override
        public Installment onInstallmentSelection() {
            logger.trace("onInstallmentSelection()");
            flowLocker = flowLockProvider.getFlowLocker();
            // This field is not reset per request, so an unlock without setSelectedInstallment
            // returns the last stored installment.
            paymentFlowListener.onInstallmentSelection();
            flowLocker.lock();
            logger.trace("onInstallmentSelection = {}", installmentSelected);
            return installmentSelected;
        }

        // Card detection, re-tap, detected, amount, app-selected and removal events are forwarded
        // without blocking.
        @Override
        public void onCardDetection(boolean isContactlessEnabled) {
            logger.trace("onCardDetection(isContactlessEnabled = {})", isContactlessEnabled);
            paymentFlowListener.onCardDetection(isContactlessEnabled);
            logger.trace("onCardDetection");
        }

        @Override
        public void onCardReTap() {
            logger.trace("onCardReTap()");
            paymentFlowListener.onCardReTap();
            logger.trace("onCardReTap");
        }

        @Override
        public void onCardDetected(boolean isIccCard) {
            logger.trace("onCardDetected(isIccCard = {})", isIccCard);
            paymentFlowListener.onCardDetected(isIccCard);
            logger.trace("onCardDetected");
        }

        @Override
        public PinLayoutConfig onInsertPassword(boolean isPinOffline, int remainingPinTries, boolean supportCustomAsteriskPosition) {
            logger.trace("onInsertPassword(isPinOffline = {}, remainingPinTries = {},supportCustomAsteriskPosition = {})", isPinOffline, remainingPinTries, supportCustomAsteriskPosition);
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.onInsertPassword(isPinOffline, remainingPinTries, supportCustomAsteriskPosition);
            flowLocker.lock();
            logger.trace("onInsertPassword = {}", pinLayoutConfigSelected);
            // Like the other answers, this can be a value from an earlier request if the app never
            // set a new one.
            return pinLayoutConfigSelected;
        }

        @Override
        public void onGetDccInfo(String pan, CardInfo.CaptureModeEnum captureMode) {
            logger.trace("onGetDccInfo(pan={},entryMode={})", pan, captureMode);
            // Waits until the app calls setResultQuotation or something else unlocks the flow.
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.getQuotation(pan, captureMode);
            flowLocker.lock();
            logger.trace("onGetDccInfo");
        }

        @Override
        public void onAmountRequired() {
            logger.trace("onAmountRequired()");
            paymentFlowListener.onAmountRequired();
            logger.trace("onAmountRequired");
        }

        @Override
        public String onCvvInsertion() {
            logger.trace("onCvvInsertion()");
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.onCvvInsertion();
            flowLocker.lock();
            logger.trace("onCvvInsertion = {}", cvvSelected);
            return cvvSelected;
        }

        @Override
        public PaymentOnlineResult onOnlineProcessing(PaymentInfo paymentInfo) {
            logger.trace("onOnlineProcessing(paymentInfo = {})", paymentInfo);
            flowLocker = flowLockProvider.getFlowLocker();
            paymentFlowListener.onOnlineProcessing(paymentInfo);
            // The wait happens only if no online result is stored yet. A result set during the app
            // callback returns at once. Because start calls resetFields, a result from an earlier
            // payment does not skip the wait.
            if (paymentOnlineResultSelected == null) {
                flowLocker.lock();
            }
            logger.trace("onOnlineProcessing = {}", paymentOnlineResultSelected);
            return paymentOnlineResultSelected;
        }

        @Override
        public void onResult(Result result) {
            logger.trace("onResult(result = {})", result);
            // Final results go through the executor rather than straight to the listener.
            onResultExecutor.execute(result);
            logger.trace("onResult");
        }

        @Override
        public void onTransAppSelected(TransAppSelectedInfo info) {
            logger.trace("onTransAppSelected(transAppSelectedInfo = {})", info);
            paymentFlowListener.onTransAppSelected(info);
            logger.trace("onTransAppSelected");
        }

        @Override
        public void onRemoveCard() {
            logger.trace("onRemoveCard()");
            paymentFlowListener.onRemoveCard();
            logger.trace("onRemoveCard");
        }

        @Override
        public void onCardRemoved() {
            logger.trace("onCardRemoved()");
            paymentFlowListener.onCardRemoved();
            logger.trace("onCardRemoved");
        }
    };


    /**
     * Faz a leitura das informações do cartão.
     */
    public void readCardInfo(ReadCardInfoListener readCardInfoListener) {
        // A PalException keeps its code and category. Any other failure becomes CARD_ERROR /
        // CARD_READ_ERROR with the UNKNOWN capture mode name as the message.
        try {
            paymentFlowAdapter.readCardInfo(readCardInfoListener);
        } catch (PalException e) {
            readCardInfoListener.onError(Result.builder()
                    .resultCode(e.getCode())
                    .categoryCode(e.getCategoryCode())
                    .message(e.getMessage())
                    .build());
        } catch (Exception e) {
            logger.error(e.getMessage());
            readCardInfoListener.onError(Result.builder()
                    .resultCode(PALResultCode.CARD_ERROR)
                    .categoryCode(PALResultCode.CardErrorCode.CARD_READ_ERROR)
                    .message(CardInfo.CaptureModeEnum.UNKNOWN.name())
                    .build());
        }
    }

    public boolean isDelayedCaptureNeeded(int amount) {
        return paymentFlowAdapter.isDelayedCaptureNeeded(amount);
    }

    public boolean isInstallmentDisclaimerNeeded(int amount) {
        return paymentFlowAdapter.isInstallmentDisclaimerNeeded(amount);
    }

    /**
     * Carrega a tabela de chaves no provedor, aplicando a cada AID o limite de CVM
     * contactless configurado no terminal, quando houver.
     *
     * @param keyTableInfo objeto que contem a tabela de chaves.
     */
    public void loadKeyTable(KeyTableInfo keyTableInfo) {
        // Does nothing if either the adapter or the table is null.
        if (paymentFlowAdapter != null && keyTableInfo != null) {
            // Only a positive configured limit overrides the AIDs. With 5000, every AID gets 5000.
            // With the default 0, each AID keeps its own limit.
            int ctlsCvmLimit = terminalSettingsManager.getCtlsCvmLimit("CTLS_CVM_LIMIT_VALUE", 0);
            List<Aid> listAid = new ArrayList<>();
            for (Aid aid : keyTableInfo.getAidList()) {
                if (ctlsCvmLimit > 0) {
                    aid.setCltsCvmLimitInt(ctlsCvmLimit);
                }
                listAid.add(aid);
            }
            // The list is rebuilt with the same Aid objects, now updated, before the table goes to
            // the adapter.
            keyTableInfo.setAidList(listAid);
            paymentFlowAdapter.loadTables(keyTableInfo);
        }
    }

    /**
     * Cancela a leitura do cartão.
     */
    public void cancelReadCard() {
        paymentFlowAdapter.cancelCardRead();
    }

    public void detectCard(DetectCardListener detectCardListener) {
        detectCard(detectCardListener, false);
    }

    /**
     * A PalException is reported through the listener's onError, while other exceptions propagate
     * to the caller.
     */
    public void detectCard(DetectCardListener detectCardListener, boolean readOnlyContactless) {
        try {
            paymentFlowAdapter.detectCard(detectCardListener, readOnlyContactless);
        } catch (PalException e) {
            e.printStackTrace();
            detectCardListener.onError(e);
        }
    }

    public void waitForCardRemoval(RemoveCardListener removeCardListener) {
        try {
            // As with detectCard, only a PalException is routed to the listener.
            paymentFlowAdapter.handleRemoveCard(removeCardListener);
        } catch (PalException e) {
            e.printStackTrace();
            removeCardListener.onError(e);
        }
    }

    /**
     * Seta o fallback de mágnetico
     *
     * @param enabled - true para ativar o fallback de magnetico, false para desativar
     */
    public void enableMagStripeFallback(boolean enabled) {
        paymentFlowAdapter.enableMagStripeFallback(enabled);
    }

    public boolean hasValidKey() {
        // The key is valid only if the adapter's KSN is non-null, non-blank and accepted by
        // Utils.isValidKSN for this manufacturer. A failed manufacturer lookup leaves the name
        // empty.
        String currentKsn = paymentFlowAdapter.getCurrentKSN();
        String manufacturerName = "";
        try {
            manufacturerName = PAL.getSystemConfigProvider().getDeviceInfo().getManufacturerName();
        } catch (PalException e) {
            e.printStackTrace();
        }
        return currentKsn != null && !StringsKt.isBlank(currentKsn) && Utils.isValidKSN(Utils.hexStringToByteArray(currentKsn), manufacturerName);
    }

    public boolean isMagStripeFallbackEnabled() {
        return paymentFlowAdapter.isMagStripeFallbackEnabled();
    }


    private void checkInvalidCallbackCaller(String message) throws PalException {
        if (paymentOnlineResultSelected != null) {
            if (paymentOnlineResultSelected.getOnlineResult() == null) {
                throw new PalException(PALResultCode.QRCODE_ERROR, PALResultCode.QRCodeError.QR_CODE_CALLER_ERROR, message);
            }
        }
    }

    /**
     * Runs only when an online result is stored. FAILED raises FAILED with the result code as
     * message, and a null online result raises QR_CODE_CALLER_ERROR.
     */
    private void checkPaymentOnlineResult() throws PalException {
        if (paymentOnlineResultSelected != null) {
            if (paymentOnlineResultSelected.getOnlineResult() == PaymentOnlineResult.OnlineResultEnum.FAILED) {
                throw new PalException(
                        Result.builder()
                                .resultCode(PALResultCode.FAILED)
                                .message(paymentOnlineResultSelected.getResultCode())
                                .build()
                );
            } else if (paymentOnlineResultSelected.getOnlineResult() == null) {
                throw new PalException(PALResultCode.QRCODE_ERROR, PALResultCode.QRCodeError.QR_CODE_CALLER_ERROR, "setInputQRCode was not called");
            }
        }
    }

    private void resetFields() {
        this.paymentOnlineResultSelected = null;
        this.transactionData = null;
    }
}
