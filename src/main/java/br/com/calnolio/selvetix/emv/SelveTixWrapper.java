/*
 * Runs card payments on top of a device `PaymentApi` kernel and reports each step to the inherited
 * `paymentListener`. `setPaymentApi` registers this object as the kernel's callback, so card, PIN,
 * amount and application-selection events come back here. A flow starts with `pay`,
 * `payWithTracks` or `readCardInfo`, each of which resets per-transaction state through
 * `initVars`. Magnetic-stripe payments run fully inside `onMagFlow`. Chip and contactless payments
 * first fix `currentBrandData` in `checkApplicationSelection`, which `requiredTags`,
 * `checkCvmRules` and the two online-processing methods then read. A semaphore lets the kernel
 * thread wait in `inputAmount` until `updateAmount` or `stopPayment` releases it.
 */
package br.com.calnolio.selvetix.emv;

import br.com.calnolio.payment.domain.PaymentFlowAdapter;
import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent;
import br.com.calnolio.payment.domain.constants.EmvTags;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.BrandData;
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.KeyTableInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentBusinessModel;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo;
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TerminalInfo;
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo;
import br.com.calnolio.payment.domain.datamodel.TransactionTypeInfo;
import br.com.calnolio.payment.domain.enums.AuthMethodEnum;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.extensions.ExtInstallmentKt;
import br.com.calnolio.payment.domain.extensions.ExtPaymentOnlineResultKt;
import br.com.calnolio.payment.domain.interfaces.DetectCardListener;
import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi;
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi;
import br.com.calnolio.payment.domain.mapping.BrandInfo;
import br.com.calnolio.payment.domain.pin.PinLayoutHandler;
import br.com.calnolio.payment.domain.utils.KtUtils;
import br.com.calnolio.payment.domain.utils.Utils;
import br.com.calnolio.selvetix.emv.extensions.ExtSelveTixWrapperKt;
import br.com.calnolio.selvetix.emv.tlv.BytesUtil;
import br.com.calnolio.selvetix.emv.tlv.TLVData;
import br.com.calnolio.selvetix.emv.tlv.TLVDataList;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SelveTix API wrapper
 */
public class SelveTixWrapper extends PaymentFlowAdapter implements PaymentApi.EmvCallback {

    public static Logger logger = LoggerFactory.getLogger("SelveTixWrapper");

    //Device apis
    PrinterApi printerApi;
    /**
     * Kernel that most methods delegate to; it must be set before `init` or any transaction, and
     * `finish` sets it to null.
     */
    PaymentApi paymentApi;
    SettingsApi settingsApi;
    NetworkApi networkApi;
    InstallerApi installerApi;

    //Transaction variables
    TransTypeEnum currentTransactionType;
    /**
     * Null means no installment was chosen yet; credit flows then ask the listener through
     * `onInstallmentSelection`.
     */
    Installment currentInstallment;
    /**
     * Non-null only during a `readCardInfo` flow; while set, `onResult` sends errors to it instead
     * of to `paymentListener`. `initVars` clears it.
     */
    ReadCardInfoListener readCardInfoListener;

    /**
     * Copied from `TerminalInfo` in `init` and changeable through `enableMagStripeFallback`; when
     * false, `onMagFlow` rejects a swiped chip card unless the chosen application forces magnetic
     * stripe.
     */
    boolean isMagStripeFallbackEnabled;

    /**
     * Amount in cents; 0 means the amount is not yet known, which makes `inputAmount` wait on
     * `amountLock`.
     */
    int currentAmount = 0;
    /**
     * Set at most once per transaction by `checkApplicationSelection` and null until then;
     * `requiredTags`, `requiredCaptureTags`, `checkCvmRules` and both online-processing methods
     * dereference it.
     */
    private BrandData currentBrandData = null;
    /**
     * Re-read from the kernel on every `initVars`; decides whether a `PinLayoutConfig` from the
     * listener is drawn by `pinLayoutHandler` or the default layout is used.
     */
    boolean supportCustomAsteriskPosition = false;
    /**
     * Starts with no permits; `initVars`, `updateAmount` and `stopPayment` release permits, and
     * `inputAmount` acquires one.
     */
    private Semaphore amountLock = new Semaphore(0);
    /**
     * Kept for the merchant id that every `PaymentInfo` built here carries.
     */
    private TerminalInfo mTerminalInfo;
    private PinLayoutHandler pinLayoutHandler;

    /**
     * Only the PIN layout handler is injected here; the device APIs arrive later through the
     * setters.
     */
    SelveTixWrapper(PinLayoutHandler pinLayoutHandler) {
        this.pinLayoutHandler = pinLayoutHandler;
    }

    @Override
    public void setPaymentApi(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
        // Registering the callback routes every kernel event (`appSel`, `inputAmount`,
        // `onlineProc` and the others) to this instance.
        paymentApi.setCallback(this);
    }

    @Override
    public void setPrinterApi(PrinterApi printerApi) {
        this.printerApi = printerApi;
    }

    @Override
    public void setSettingsApi(SettingsApi settingsApi) {
        this.settingsApi = settingsApi;
    }

    @Override
    public void setNetworkApi(NetworkApi networkApi) {
        this.networkApi = networkApi;
    }

    @Override
    public void setInstallerApi(InstallerApi installerApi) {
        this.installerApi = installerApi;
    }


    /**
     * Init with the terminal information and pass it to the payment api
     *
     * @param terminalInfo Terminal information
     */
    @Override
    public void init(final TerminalInfo terminalInfo) {
        // The superclass gets the terminal info first; then it is cached and passed to the kernel,
        // so `setPaymentApi` must already have run.
        super.init(terminalInfo);
        this.mTerminalInfo = terminalInfo;
        isMagStripeFallbackEnabled = terminalInfo.isMagStripeFallbackEnabled();
        paymentApi.setTerminalInfo(this.mTerminalInfo);
    }

    /**
     * Used by `readCardInfo`: there is no amount and no transaction type, so any card type is
     * accepted.
     */
    private void initVars() {
        initVars(0, null, null);
    }

    private void initVars(int amount, TransTypeEnum transType, Installment installment) {
        readCardInfoListener = null;
        currentBrandData = null;
        currentTransactionType = transType;
        currentAmount = amount;
        currentInstallment = installment;
        // Refreshed every transaction because `insertPassword` reads this flag to choose the PIN
        // layout.
        supportCustomAsteriskPosition = paymentApi.isPedCustomAsteriskSupported();
        paymentApi.resetControlVars();
        // Wakes every thread blocked in inputAmount() from the previous flow, then drains all
        // permits and leaves exactly one; pay() drains that one so its inputAmount() asks for
        // the amount. Without the drain, permits left by updateAmount()
        // or stopPayment() would pile up across transactions.
        amountLock.release(amountLock.getQueueLength());
        amountLock.drainPermits();
        amountLock.release();
    }

    /**
     * Pay, callback part1
     *
     * @param amount      transaction amount in cents
     * @param transTypeEnum transaction type
     * @throws PalException e
     */
    @Override
    public void pay(int amount, TransTypeEnum transTypeEnum, Installment installment) throws PalException {
        // Resets state and leaves one permit, which the next line drains again.
        initVars(amount, transTypeEnum, installment);
        // A payment without an amount must ask for it in inputAmount(), so no permit is kept.
        amountLock.drainPermits();
        // `paymentListener` receives the card-removal events of this payment.
        paymentApi.setCardRemoval(paymentListener);
        // Starts the kernel; the rest of the flow comes back through the `EmvCallback` methods of
        // this class.
        paymentApi.process();
    }

    /**
     * Update the transaction amount and release the amount lock
     */
    @Override
    public void updateAmount(int amount) {
        // Zero or negative amounts are ignored and release no permit. For example,
        // `updateAmount(1500)` sets 1500 cents and releases one permit, so a kernel thread blocked
        // in `inputAmount` returns 1500.
        if (amount > 0) {
            currentAmount = amount;
            amountLock.release();
        }
    }

    /**
     * Pay with tracks, callback part 1
     *
     * @param amount        transaction amount in cents
     * @param transType     transaction type
     * @param installment   transaction installments (parcelamento)
     * @param tracks        card information tracks
     * @param canPerformDcc if dcc can be performed
     * @throws PalException
     */
    @Override
    public void payWithTracks(int amount, TransTypeEnum transType, Installment installment, String[] tracks, Boolean canPerformDcc) throws PalException {
        initVars(amount, transType, installment);
        // Swiped tracks skip the kernel; `dukptMode` is false, so `requestPinIfRequired` uses
        // `getCheckedPinDukptEncryption`.
        onMagFlow(tracks, false, canPerformDcc);
    }

    /**
     * Cancel the card reading
     */
    @Override
    public void cancelCardRead() {
        paymentApi.cancelCardRead();
    }

    /**
     * Load the AID and CAPK tables
     *
     * @param keyTableInfo Aid and Capk tables to load to paymentApi
     */
    @Override
    public void loadTables(KeyTableInfo keyTableInfo) {
        // AIDs are loaded before CAPKs; both come from the same table bundle.
        paymentApi.addAidList(keyTableInfo.getAidList());
        paymentApi.addCapkList(keyTableInfo.getCapkList());
    }

    /**
     * Check if the terminal has print support
     *
     * @return true if has or false otherwise
     */
    @Override
    public boolean hasPrinterSupport() {
        return printerApi.hasPrinterSupport();
    }

    /**
     * Check if the current transaction is enable to fallback when EMV cannot be read
     *
     * @return true if enable or false otherwise
     */
    @Override
    public boolean hasFallbackEnabled() {
        return isMagStripeFallbackEnabled;
    }

    /**
     * Print a given buffer
     *
     * @param printerBuffer buffer too print
     * @param callback      callback listener to call when the printing is finished
     */
    @Override
    public void print(PrinterBuffer printerBuffer, PrintCallback callback) {
        printerApi.print(printerBuffer, callback);
    }

    /**
     * Check the application selection and apply the business rules
     *
     * @param aid   application id
     * @param pan   primary account number
     * @param label application label
     * @throws PalException e
     */
    @Override
    public boolean checkApplicationSelection(String aid, String pan, String label) throws PalException {
        // Only the first call of a transaction looks up the brand and notifies the listener. Later
        // calls, such as the ones from `onlineProc` or `passiveOnlineProc`, return true at once
        // until `initVars` clears the brand.
        if (currentBrandData == null) {
            currentBrandData = getBrand(aid, pan);
            // An unknown brand, or a brand without a transaction type, is reported as -2/-201 and
            // stops the kernel.
            if (currentBrandData == null || currentBrandData.getTransType() == null) {
                handleNoTransactionTypeError();
                return false;
            }
            // When the caller fixed a type, a brand of another type is reported as -2/-200 and
            // stops the kernel.
            if (currentTransactionType != null && currentBrandData.getTransType() != currentTransactionType) {
                handleWrongTransactionTypeError();
                return false;
            }
            // `PaymentBusinessModel.valueOf` needs the brand's business-model string to match a
            // constant name exactly, or it throws `IllegalArgumentException`.
            paymentListener.onTransAppSelected(TransAppSelectedInfo.builder()
                    .brandName(currentBrandData.getBrandName())
                    .paymentBusinessModel(PaymentBusinessModel.valueOf(currentBrandData.getPaymentBusinessModel()))
                    .aid(aid)
                    .cardAppLabel(label)
                    .transactionTypeInfo(TransactionTypeInfo.builder()
                            .id(currentBrandData.getTransactionTypeId())
                            .appLabel(currentBrandData.getAppLabel())
                            .transTypeEnum(currentBrandData.getTransType())
                            .transTypeEnum(currentBrandData.getTransType())
                            .build())
                    .brandId(currentBrandData.getBrandId())
                    .build());
            // Credit without a caller-supplied installment asks the listener; a null answer leaves
            // `currentInstallment` null.
            if (currentInstallment == null && currentBrandData.getTransType() == TransTypeEnum.CREDIT) {
                currentInstallment = paymentListener.onInstallmentSelection();
            }
        }
        return true;
    }

    /**
     * Application selection
     *
     * @param appList candidate apps
     * @return selected index - starts at zero (0)
     * @throws PalException e
     */
    @Override
    public int appSel(final CandidateAppInfo[] appList) throws PalException {

        // `counter` keeps each candidate's position in the kernel's original array, so the
        // returned index refers to `appList` rather than to the filtered list. For example, with
        // `[debit, credit, voucher]` and type CREDIT, the filtered list is `[credit]`,
        // `indexesList` is `[1]`, and 1 is returned.
        int counter = 0;
        List<Integer> indexesList = new LinkedList<>();
        List<CandidateAppInfo> appListFiltered = new LinkedList<>();
        if (appList != null) {
            for (CandidateAppInfo candidateAppInfo : appList) {
                // A null type on either side lets the candidate through.
                if (currentTransactionType == null
                        || candidateAppInfo.getTransTypeEnum() == null
                        || candidateAppInfo.getTransTypeEnum() == currentTransactionType) {
                    appListFiltered.add(candidateAppInfo);
                    indexesList.add(counter);
                }
                counter++;
            }
            CandidateAppInfo[] finalAppList = appListFiltered.toArray(new CandidateAppInfo[]{});
            // A single match is chosen without asking the user. With no match, the listener gets
            // an empty list, and `checkAppIndex` rejects any index it returns.
            if (appListFiltered.size() == 1) {
                return indexesList.get(0); //Idx 0
            } else {
                return indexesList.get(getCandidateAppInfoByUserSelected(finalAppList));
            }
        }
        // A null candidate array yields -1 and no listener call.
        return -1;
    }

    /**
     * Get current app by user selection
     *
     * @param appList application list
     * @return selected app
     */
    private int getCandidateAppInfoByUserSelected(final CandidateAppInfo appList[]) throws PalException {
        // The listener picks from the filtered list, and the index is checked against that list's
        // length; `appSel` maps it back to the original index.
        List<CandidateAppInfo> appListAsList = Arrays.asList(appList);
        int selectedIdx = paymentListener.onTransAppSelection(appListAsList);
        return checkAppIndex(selectedIdx, appList.length);
    }

    /**
     * The input amount
     *
     * @return current amount, waiting for it to be informed when it is zero
     */
    @Override
    public int inputAmount() {
        logger.trace("inputAmount()");
        // A known amount returns at once without touching the semaphore.
        if (currentAmount == 0) {
            try {
                logger.debug("trying to acquire amountLock");
                // The listener is asked only when no permit is waiting. If a permit already
                // exists, for example after `readCardInfo` or `stopPayment`, `acquire` returns at
                // once and `currentAmount` may still be 0.
                if (amountLock.availablePermits() == 0) {
                    paymentListener.onAmountRequired();
                }
                amountLock.acquire();
            } catch (InterruptedException e) {
                // An interrupt is reported through `onResult` as code -99, and the current amount,
                // possibly 0, is still returned.
                logger.error("amountLock throws ", e);
                onResult(Result.builder().resultCode(-99).message("amountLock.acquire()\n" + e.getMessage()).build());
            }
        }
        logger.trace("inputAmount = {}", currentAmount);
        return currentAmount;
    }

    /**
     * Notify that the card has to be inserted
     */
    @Override
    public void insertCard(boolean insertCardNow) {
        // Card-presence callbacks like this one and the next two only forward to
        // `paymentListener`.
        paymentListener.onCardDetection(insertCardNow);
    }

    @Override
    public void reTapCard() {
        paymentListener.onCardReTap();
    }

    /**
     * Card detected or is swiped
     *
     * @param isWrongSlot true for wrong slot
     */
    @Override
    public void cardInsertedOrSwiped(boolean isWrongSlot) {
        paymentListener.onCardDetected(isWrongSlot);
    }

    /**
     * Insert the password
     *
     * @param firstDigit true if is the first digit be inserted otherwise false
     */
    @Override
    public void insertPassword(boolean firstDigit, int numRemainPinRetry) {
        // The listener is told whether custom asterisk positions are supported and may return its
        // own layout or null.
        PinLayoutConfig pinLayoutConfig = paymentListener
                .onInsertPassword(firstDigit, numRemainPinRetry,
                        supportCustomAsteriskPosition);
        // The default layout is used when custom positions are unsupported or no config came back;
        // a fresh `PinLayoutConfig` is then created so the kernel never gets null. Otherwise
        // `pinLayoutHandler` draws the supplied layout with encryption off.
        boolean needToUseDefaultLayout = !supportCustomAsteriskPosition || pinLayoutConfig == null;
        if (needToUseDefaultLayout) {
            if (pinLayoutConfig == null) {
                pinLayoutConfig = new PinLayoutConfig();
            }
        } else {
            pinLayoutHandler.showPinData(pinLayoutConfig, false);
        }
        // Both overloads receive the same decision; the second also carries the layout config.
        paymentApi.setPinDefaultLayoutUsage(needToUseDefaultLayout);
        paymentApi.setPinDefaultLayoutUsage(needToUseDefaultLayout, pinLayoutConfig);
    }

    /**
     * Get current amount
     */
    @Override
    public int getCurrentAmount() {
        return currentAmount;
    }

    /**
     * Get DCC
     */
    @Override
    public void getDcc(String pan, CardInfo.CaptureModeEnum captureModeEnum) {
        // DCC is offered only when the payment has no installments.
        if (ExtInstallmentKt.paymentWithoutInstallments(currentInstallment)) {
            paymentListener.onGetDccInfo(pan, captureModeEnum);
        }
    }

    /**
     * Handle mag flow
     *
     * @param tracks    with track 1 or 2
     * @param dukptMode dukpt mode
     */
    @Override
    public void onMagFlow(String[] tracks, boolean dukptMode, boolean canPerformDcc) {
        try {
            // Invalid tracks are dropped before parsing; later, `tracks[0..2]` become track 1 to 3
            // data.
            tracks = Utils.removeInvalidTracks(tracks);
            // As used below, index 0 is the PAN, 1 the cardholder name, 2 the expiry, 3 the string
            // that `isIccCard` and `isPinRequired` read, and 4 the sequence number.
            String[] dataFromTracks = Utils.parseAndValidateTracks(tracks);
            // A null index 3 counts as a non-chip card.
            boolean isIccCard = dataFromTracks[3] != null && isIccCard(dataFromTracks[3]);
            // A PAN with no brand or no candidate applications throws `TRANS_NO_TRANS_TYPE_ERROR`;
            // a brand without a business model is rejected as `CARD_UNSUPPORTED`.
            BrandData brandData = getBrandDataByPanAndValidate(dataFromTracks[0]);
            if (brandData == null || brandData.getPaymentBusinessModel() == null)
                throw new PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_UNSUPPORTED);

            MagTransInfo magTransInfo = getMagTransInfo(brandData, currentTransactionType);
            // Fallback is checked only when the application does not force magnetic stripe. For
            // example, a card whose index 3 starts with '2', with fallback disabled, fails with
            // `TRANS_MAG_FALLBACK_ERROR`.
            if (!magTransInfo.isForceMagStripe()) {
                verifyMagStripeFallback(isIccCard, this.isMagStripeFallbackEnabled);
            }
            // Without index 3 the PIN rule cannot be read from the card, so the application itself
            // must demand a PIN. This also keeps `isPinRequired` below from being called on null,
            // since it runs only when `isPinRequired()` here is false.
            if (!magTransInfo.isPinRequired() && dataFromTracks[3] == null)
                throw new PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_READ_ERROR, CardInfo.CaptureModeEnum.MAG.name());

            TransTypeEnum currentTransactionTypeEnum = magTransInfo.getTransType();
            // The application's `transTypeId` must be a decimal integer string for
            // `Integer.parseInt`.
            paymentListener.onTransAppSelected(TransAppSelectedInfo.builder()
                    .brandName(brandData.getBrandName())
                    .brandId(brandData.getBrandId())
                    .paymentBusinessModel(PaymentBusinessModel.valueOf(brandData.getPaymentBusinessModel()))
                    .transactionTypeInfo(TransactionTypeInfo.builder()
                            .id(Integer.parseInt(magTransInfo.getTransTypeId()))
                            .appLabel(magTransInfo.getAppLabel())
                            .transTypeEnum(currentTransactionTypeEnum)
                            .build())
                    .build());

            // Returns `[type, count]` and may ask the listener for an installment on credit.
            String[] installmentInfo = getInstallmentInfo(currentTransactionTypeEnum);
            String brand = brandData.getBrandName();
            // DCC requires caller permission and a brand named MASTERCARD or VISA in any letter
            // case.
            boolean canSendDcc = canPerformDcc
                    && (brand != null
                    && (brand.equalsIgnoreCase("MASTERCARD")
                    || brand.equalsIgnoreCase("VISA")));

            // A count of "0" means no installments. With count "3", DCC is not requested even for
            // VISA.
            boolean paymentWithoutInstallments = Objects.equals(installmentInfo[1], "0");
            if (canSendDcc && paymentWithoutInstallments) {
                paymentListener.onGetDccInfo(Utils.removePaddingFromPan(dataFromTracks[0]), CardInfo.CaptureModeEnum.MAG);
            }

            // PIN is online when the application demands it or the card's digit rule does. For
            // example, "201" needs no PIN from the card rule, while "206" does.
            boolean isOnlinePin = magTransInfo.isPinRequired() || isPinRequired(dataFromTracks[3]);
            // A CVV is asked for only when no PIN is taken and the application wants one;
            // `promptCvv` throws on blank or non-numeric input.
            String cvv = !isOnlinePin && magTransInfo.isCvvRequired() ? promptCvv() : null;

            // Returns `{ksn, encryptedPin}`, or two nulls when no PIN was taken.
            String[] pinData = requestPinIfRequired(isOnlinePin, dataFromTracks[0], dukptMode);
            String ksn = pinData[0];
            String encctyptedPin = pinData[1];

            // Swiped payments carry currency "0986" and mark the authentication as ONLINE with a
            // PIN or SIGNATURE without one.
            PaymentInfo paymentInfoMag = PaymentInfo.builder()
                    .cardPan(Utils.removePaddingFromPan(dataFromTracks[0]))
                    .cardSequenceNumber(dataFromTracks[4])
                    .cardExpireDate(dataFromTracks[2])
                    .cardHolderName(dataFromTracks[1])
                    .cardTrack1Data(tracks[0])
                    .cardTrack2Data(tracks[1])
                    .cardTrack3Data(tracks[2])
                    .amount(String.valueOf(currentAmount))
                    .merchantId(mTerminalInfo.getMerchantId())
                    .transactionCurrencyCode("0986")
                    .installmentsType(installmentInfo[0])
                    .installmentsCount(Integer.parseInt(installmentInfo[1]))
                    .cardEntryMode(CardInfo.CaptureModeEnum.MAG)
                    .authMethodEnum(isOnlinePin ? AuthMethodEnum.ONLINE : AuthMethodEnum.SIGNATURE)
                    .ksn(ksn)
                    .encryptedPin(encctyptedPin)
                    .transactionType(currentTransactionTypeEnum)
                    .isIccCard(isIccCard)
                    .cvv(cvv)
                    .build();

            PaymentOnlineResult result = paymentListener.onOnlineProcessing(paymentInfoMag);
            ExtPaymentOnlineResultKt.orNull(result);

            // The online outcome is turned into a `Result` and reported here; `onMagFlow` returns
            // nothing to its caller.
            paymentListener.onResult(ExtPaymentOnlineResultKt.toResult(result));
        } catch (PalException e) {
            // Any `PalException` from the steps above becomes a `Result` with its code, category
            // and message, and the kernel is stopped.
            paymentListener.onResult(Result.builder()
                    .resultCode(e.getCode())
                    .categoryCode(e.getCategoryCode())
                    .message(e.getMessage())
                    .build());
            paymentApi.stopProcess();
        }
    }

    /**
     * Fails only for a chip card when fallback is disabled; a non-chip card or enabled fallback
     * passes.
     */
    void verifyMagStripeFallback(boolean isIccCard, boolean isMagStripeFallbackEnabled) throws PalException {
        if (isIccCard && !isMagStripeFallbackEnabled) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_MAG_FALLBACK_ERROR);
        }
    }

    /**
     * Check and validate the CVM rules for the card
     *
     * @param cvm         tlv cvm
     * @param limitAmount limit amount for CVN check
     * @throws PalException e
     */
    @Override
    public void checkCvmRules(String cvm, Long limitAmount) throws PalException {
        // Missing CVM data or limit means no check is made.
        if (cvm == null || limitAmount == null)
            return;
        TLVDataList dataList = TLVDataList.fromBinary(cvm);
        // `currentBrandData` and its name must be non-null here, because a string switch on null
        // throws `NullPointerException`.
        String currentBrand = currentBrandData.getBrandName();
        // Only ELO has a rule; every other brand passes unchecked.
        switch (currentBrand) {
            case "ELO":
                TLVData tag9F71 = dataList.getTLV("9F71");
                if (tag9F71 == null) {
                    return;
                }
                // Reads three flags from the first value byte of tag 9F71, using the bit positions
                // as `BytesUtil.isSet` numbers them.
                byte firstByte = tag9F71.getBytesValue()[0];
                final boolean hasFlag = BytesUtil.isSet(firstByte, 5);
                final boolean allowCvm = BytesUtil.isSet(firstByte, 8);
                final boolean cvmSupported = BytesUtil.isSet(firstByte, 7);

                // Only amounts above the limit are checked. For example, with a limit of 10000,
                // 5000 cents always passes, while 20000 fails if bit 7 is set, or if bits 5 and 8
                // are both clear.
                if (currentAmount > limitAmount && ((!hasFlag && !allowCvm) || cvmSupported)) {
                    throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_UNSUPORTED_CTLESS_CVM, CardInfo.CaptureModeEnum.PICC.name());
                }
                break;
        }
    }

    /**
     * Passive online processing
     *
     * @param onlineProcessingKernelInfo data
     * @param cachedTransInfo            cached transaction info
     * @param pinCryptInfo               pin crypt info
     * @return PaymentOnlineResult object
     * @throws PalException e
     */
    @Override
    public PaymentOnlineResult passiveOnlineProc(String onlineProcessingKernelInfo, final CachedTransInfo cachedTransInfo, PinCryptInfo pinCryptInfo) throws PalException {
        String aid = cachedTransInfo.getAid();
        String pan = cachedTransInfo.getPan();
        boolean isIccCard;
        String appLabel = cachedTransInfo.getAppLabel();
        String[] track2ParsedData;
        String track2 = cachedTransInfo.getTrack2Data();
        // Fills currentBrandData, which requiredTags and the 9F34 filter below dereference. If the
        // brand lookup fails this returns false, and the method returns null.
        if (!checkApplicationSelection(aid, pan, appLabel)) {
            return null;
        }
        track2ParsedData = new String[5];
        // Fills a five-slot array from track 2; slot 3 feeds `isIccCard`.
        Utils.fillPropertiesUsingTrack2(track2, track2ParsedData);
        try {
            isIccCard = isIccCard(track2ParsedData[3]);
        } catch (NullPointerException e) {
            String maskedTrack;
            try {
                maskedTrack = KtUtils.maskedTrack(pan, track2);
            } catch (Exception maskedTrackException) {
                maskedTrack = maskedTrackException.getMessage();
            }
            String message = String.format("error parsing track info: %s", maskedTrack);
            Result cancellation = new Result(-40, -4, message);
            throw new PalException(cancellation, e);
        }

        // These defaults apply when the kernel supplied no TLV data.
        String transCurrencyCode = "";
        String cvmResults = "";

        if (onlineProcessingKernelInfo != null) {
            TLVDataList beforeFilterDataList = TLVDataList.fromBinary(onlineProcessingKernelInfo);
            TLVData currencyTlv = beforeFilterDataList.getTLV("5F2A");
            // Currency tag 5F2A is mandatory whenever kernel data is present; without it the call
            // fails with `EMV_TLV_ERROR`.
            if (currencyTlv == null) {
                throw new PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_TLV_ERROR);
            }
            transCurrencyCode = currencyTlv.getValue();

            // 9F34 is read before filtering, because the filter below can drop it and the auth
            // method still needs it.
            TLVData tlvCvmResults = beforeFilterDataList.getTLV("9F34");
            cvmResults = tlvCvmResults == null ? null : tlvCvmResults.getValue();
            // Keeps only the tags `requiredTags` allows for this capture mode, drops 9F34 for ELO
            // contactless, removes duplicate tags, and serializes the rest back into a string.
            beforeFilterDataList
                    .retainAll(requiredTags(pinCryptInfo.getCaptureMode()))
                    .filter((tlv) ->
                            tlv.equals("9F34")
                                    && currentBrandData.getBrandName().equals("ELO")
                                    && pinCryptInfo.getCaptureMode() == CardInfo.CaptureModeEnum.PICC)
                    .removeDuplicated();
            onlineProcessingKernelInfo = beforeFilterDataList.toString();
        } else {
            onlineProcessingKernelInfo = "";
        }

        // Empty data, because there was no kernel input or everything was filtered out, is fetched
        // again from the kernel.
        if (onlineProcessingKernelInfo.isEmpty()) {
            onlineProcessingKernelInfo = ExtSelveTixWrapperKt.getAllIccRelatedData(this, pinCryptInfo);
        }
        String currencyCode;
        // The cached currency is used only if ICC data is still empty after the refetch. PICC_MAG
        // fixes "0986". Otherwise the 5F2A value is used, or the kernel is asked when that value
        // is empty.
        if (cachedTransInfo.getTransCurrencyCode() != null && onlineProcessingKernelInfo.isEmpty()) {
            currencyCode = cachedTransInfo.getTransCurrencyCode();
        } else if (pinCryptInfo.getCaptureMode() == CardInfo.CaptureModeEnum.PICC_MAG) {
            currencyCode = "0986";
        } else {
            currencyCode = transCurrencyCode.isEmpty()
                    ? ExtSelveTixWrapperKt.getTransactionCurrencyCode(this) : transCurrencyCode;
        }

        // The cached CVM results replace 9F34 only when no ICC data exists at all.
        if (cachedTransInfo.getCvmResults() != null && onlineProcessingKernelInfo.isEmpty()) {
            cvmResults = cachedTransInfo.getCvmResults();
        }

        PaymentInfo.PaymentInfoBuilder builder = PaymentInfo.builder()
                .cardPan(pan).cardExpireDate(cachedTransInfo.getExpiryDate())
                .cardTrack2Data(track2)
                .amount(String.valueOf(currentAmount))
                .merchantId(mTerminalInfo.getMerchantId())
                .transactionCurrencyCode(currencyCode)
                .iccRelatedData(onlineProcessingKernelInfo)
                .installmentsCount(ExtInstallmentKt.getInstallmentsCount(currentInstallment))
                .installmentsType(ExtInstallmentKt.getInstallmentType(currentInstallment))
                .cardEntryMode(pinCryptInfo.getCaptureMode())
                .authMethodEnum(pinCryptInfo.getAuthMethodEnum())
                .ksn(pinCryptInfo.getKsn())
                .encryptedPin(pinCryptInfo.getEncryptedPin())
                .isIccCard(isIccCard)
                .transactionType(currentBrandData.getTransType());
        builder.cardHolderName(cachedTransInfo.getCardHolderName());
        builder.cardSequenceNumber(cachedTransInfo.getCardSequenceNumber());
        // PICC_MAG, or a derived NONE, keeps the auth method from `pinCryptInfo`; any other
        // derived method overrides it.
        AuthMethodEnum authMethodEnum = pinCryptInfo.getCaptureMode() == CardInfo.CaptureModeEnum.PICC_MAG
                ? AuthMethodEnum.NONE
                : ExtSelveTixWrapperKt.getAuthMethodEnum(this, cvmResults);
        if (authMethodEnum != AuthMethodEnum.NONE) {
            builder.authMethodEnum(authMethodEnum);
        }
        // The listener's online result goes straight back to the kernel.
        return paymentListener.onOnlineProcessing(builder.build());
    }

    /**
     * Online processing
     *
     * @param pinCryptInfo data
     * @return PaymentOnlineResult object
     * @throws PalException c
     */
    @Override
    public PaymentOnlineResult onlineProc(PinCryptInfo pinCryptInfo) throws PalException {
        // Card data here comes from the kernel through extension functions, not from a cache.
        String aid = ExtSelveTixWrapperKt.getAid(this);
        String pan = ExtSelveTixWrapperKt.getPan(this);
        String appLabel = ExtSelveTixWrapperKt.getAppLabel(this);
        boolean isIccCard;
        String[] track2ParsedData;

        if (!checkApplicationSelection(aid, pan, appLabel)) {
            return null;
        }
        String track2 = ExtSelveTixWrapperKt.getTrack2Data(this);
        track2ParsedData = new String[5];
        Utils.fillPropertiesUsingTrack2(track2, track2ParsedData);
        // A missing slot 3 is not turned into a `PalException` here, unlike `passiveOnlineProc`.
        isIccCard = isIccCard(track2ParsedData[3]);

        // A feature toggle chooses between a bulk fetch of ICC data and the per-tag fetch.
        String onlineProcessingKernelInfo = FeatureToggle.INSTANCE.isBulkIccRelatedDataEnabled()
                ? ExtSelveTixWrapperKt.getAllIccRelatedData(this, pinCryptInfo)
                : ExtSelveTixWrapperKt.getIccRelatedData(this, pinCryptInfo);

        PaymentInfo.PaymentInfoBuilder builder = PaymentInfo.builder()
                .cardPan(pan)
                .cardExpireDate(ExtSelveTixWrapperKt.getExpiryDate(this))
                .cardTrack2Data(track2)
                .amount(String.valueOf(currentAmount))
                .merchantId(mTerminalInfo.getMerchantId())
                .transactionCurrencyCode(ExtSelveTixWrapperKt.getTransactionCurrencyCode(this))
                .iccRelatedData(onlineProcessingKernelInfo)
                .installmentsCount(ExtInstallmentKt.getInstallmentsCount(currentInstallment))
                .installmentsType(ExtInstallmentKt.getInstallmentType(currentInstallment))
                .cardEntryMode(pinCryptInfo.getCaptureMode())
                .authMethodEnum(pinCryptInfo.getAuthMethodEnum())
                .ksn(pinCryptInfo.getKsn())
                .encryptedPin(pinCryptInfo.getEncryptedPin())
                .isIccCard(isIccCard)
                .transactionType(currentBrandData.getTransType());
        builder.cardHolderName(ExtSelveTixWrapperKt.getCardHolderName(this));
        builder.cardSequenceNumber(ExtSelveTixWrapperKt.getCardSequenceNumber(this));
        // With no CVM results passed, the auth method is derived from kernel data alone.
        AuthMethodEnum authMethodEnum = ExtSelveTixWrapperKt.getAuthMethodEnum(this, null);
        if (authMethodEnum != AuthMethodEnum.NONE) {
            builder.authMethodEnum(authMethodEnum);
        }
        return paymentListener.onOnlineProcessing(builder.build());
    }

    /**
     * Get the tags based on the type of card captured, MAG, CT or CTLS
     *
     * @param captureModeEnum data
     * @return String array
     */
    @Override
    public String[] requiredTags(CardInfo.CaptureModeEnum captureModeEnum) {
        // Stripe-based capture modes need no ICC tags, so an empty array is returned.
        if (captureModeEnum == CardInfo.CaptureModeEnum.MAG || captureModeEnum == CardInfo.CaptureModeEnum.PICC_MAG) {
            return new String[0];
        }

        // Builds standard tags, then the brand's extra ICC tags, then the extra PICC tags for
        // contactless only. For example, 30 standard tags plus 4 ICC and 2 PICC extras give 36
        // entries, with the PICC extras at positions 34 and 35. Duplicates are kept here.
        String[] stdTags = EmvTags.STANDARD_EMV_TAGS_BYTE_55;
        int length = stdTags.length;

        String[] extraIccTags;
        int iccLength = 0;
        extraIccTags = currentBrandData.getExtraIccRelatedTags();
        if (extraIccTags != null) {
            iccLength = extraIccTags.length;
            length +=  iccLength;
        }

        String[] extraPiccTags = null;
        if (captureModeEnum == CardInfo.CaptureModeEnum.PICC) {
            extraPiccTags = currentBrandData.getExtraPiccRelatedTags();
            if (extraPiccTags != null) {
                length += extraPiccTags.length;
            }
        }

        String[] mergedTags = new String[length];
        System.arraycopy(stdTags, 0, mergedTags, 0, stdTags.length);
        if (extraIccTags != null)
            System.arraycopy(extraIccTags, 0, mergedTags, stdTags.length, iccLength);
        if (extraPiccTags != null)
            System.arraycopy(extraPiccTags, 0, mergedTags, stdTags.length + iccLength, extraPiccTags.length);
        return mergedTags;
    }

    /**
     * Get specific tags for capture
     *
     * @return String array
     */
    @Override
    public String[] requiredCaptureTags() {
        // Returns a copy of the brand's capture tags, or an empty array when the brand has none.
        String[] requiredCaptureTags = currentBrandData.getCaptureRelatedTags();
        String[] requiredTags = new String[requiredCaptureTags != null ? requiredCaptureTags.length : 0];

        if (requiredCaptureTags != null)
            System.arraycopy(requiredCaptureTags, 0, requiredTags, 0, requiredCaptureTags.length);
        return requiredTags;
    }

    /**
     * Show the PIN container
     */
    @Override
    public void showPinContainer() {
        // PIN display calls from the kernel, this one and the next four, forward to
        // `pinLayoutHandler`.
        pinLayoutHandler.showPinContainer();
    }

    /**
     * Erase the PIN data
     */
    @Override
    public void erasePinData() {
        pinLayoutHandler.erasePinData();
    }

    /**
     * Remove PIN data
     */
    @Override
    public void removePinData() {
        pinLayoutHandler.removePinData();
    }

    /**
     * Increment PIN data
     */
    @Override
    public void incrementPinData() {
        pinLayoutHandler.incrementPinData();
    }

    /**
     * Show the default PIN layout
     * @param config PIN and Digit layout configuration
     * @param needToEncryptPinBlock flag passed to the PIN layout handler
     */
    @Override
    public void showDefaultPinLayout(PinLayoutConfig config, boolean needToEncryptPinBlock) {
        pinLayoutHandler.showPinData(config, needToEncryptPinBlock);
    }

    @Override
    public TransTypeEnum getCurrentTransactionType() {
        return currentTransactionType;
    }

    /**
     * Called if any error occurs
     */
    @Override
    public void onResult(Result result) {
        // During `readCardInfo`, errors go only to that listener; otherwise they go to
        // `paymentListener`, or nowhere if it is null.
        if (readCardInfoListener != null) {
            readCardInfoListener.onError(result);
            return;
        }
        if (paymentListener != null) {
            paymentListener.onResult(result);
        }
    }

    /**
     * Reads the first character, so the string must be non-empty. For example, "201" and "601"
     * give true, and "101" gives false.
     */
    boolean isIccCard(String track2EquivalentData) {
        return track2EquivalentData.charAt(0) == '2' || track2EquivalentData.charAt(0) == '6';
    }

    /**
     * Reads the third character, so at least three characters are needed. PIN is required unless
     * it is 1, 2 or 4: "201" gives false and "206" gives true.
     */
    boolean isPinRequired(String track2EquivalentData) {
        return !(track2EquivalentData.charAt(2) == '1' || track2EquivalentData.charAt(2) == '2' || track2EquivalentData.charAt(2) == '4');
    }

    BrandData getBrandDataByPanAndValidate(String pan) throws PalException {
        BrandData brandData;
        // A missing brand, or one with no candidate applications, is rejected before
        // `getMagTransInfo` can index an empty list.
        if ((brandData = getBrandDataByPan(pan)) == null || brandData.getCandidateAppInfoList() == null || brandData.getCandidateAppInfoList().size() <= 0) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_NO_TRANS_TYPE_ERROR);
        } else {
            return brandData;
        }
    }

    MagTransInfo getMagTransInfo(BrandData brandData, TransTypeEnum selectedTransType) throws PalException {
        MagTransInfo result;
        List<CandidateAppInfo> list = brandData.getCandidateAppInfoList();
        // A caller-chosen type must match: with one candidate it must be exactly that type, and
        // with several the first candidate of that type is used.
        if (selectedTransType != null) {
            if (list.size() == 1) {
                if (list.get(0).getTransTypeEnum() != selectedTransType) {
                    throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_WRONG_TRANS_TYPE_ERROR);
                }
                result = new MagTransInfo(selectedTransType, list.get(0).isPinRequired(), list.get(0).isPromptCvv(), list.get(0).isForceMagStripe(), list.get(0).getAppLabel(), list.get(0).getTransTypeId());
            } else {
                for (CandidateAppInfo candidateAppInfo : list) {
                    if (candidateAppInfo.getTransTypeEnum() == selectedTransType) {
                        return new MagTransInfo(selectedTransType, candidateAppInfo.isPinRequired(), candidateAppInfo.isPromptCvv(), candidateAppInfo.isForceMagStripe(), candidateAppInfo.getAppLabel(), candidateAppInfo.getTransTypeId());
                    }
                }
                throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_WRONG_TRANS_TYPE_ERROR);
            }
        } else {
            if (list.size() == 1) {
                result = new MagTransInfo(list.get(0).getTransTypeEnum(), list.get(0).isPinRequired(), list.get(0).isPromptCvv(), list.get(0).isForceMagStripe(), list.get(0).getAppLabel(), list.get(0).getTransTypeId());
            } else {
                // Without a chosen type, the brand's own list is sorted alphabetically in place,
                // so the listener's index refers to the sorted order.
                Collections.sort(list, CandidateAppInfo.CREATOR.alphaComparator());
                int selected = paymentListener.onTransAppSelection(list);
                selected = checkAppIndex(selected, list.size());
                result = new MagTransInfo(list.get(selected).getTransTypeEnum(), list.get(selected).isPinRequired(), list.get(selected).isPromptCvv(), list.get(selected).isForceMagStripe(), list.get(selected).getAppLabel(), list.get(selected).getTransTypeId());
            }
        }
        return result;
    }

    private int checkAppIndex(int selected, int size) throws PalException {
        // The cancel code is tested before the range check, so a user cancel is reported as
        // `TRANS_APP_USER_CANCELED` rather than as an invalid index.
        if (selected == PALResultCode.TransErrorCode.TRANS_APP_USER_CANCELED) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_APP_USER_CANCELED);
        } else if (selected < 0 || selected >= size) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_APP_INVALID_INDEX);
        } else {
            return selected;
        }
    }

    /**
     * Returns `[type, count]`. With no installment, DEBIT gives `["NONE", "0"]`; CREDIT asks the
     * listener, and an answer with count 3 gives its type and "3". The listener's answer is not
     * stored in `currentInstallment`.
     */
    String[] getInstallmentInfo(TransTypeEnum currentTransactionType) {
        String[] installmentInfo;
        if (this.currentInstallment != null) {
            installmentInfo = new String[]{ExtInstallmentKt.getInstallmentType(currentInstallment), String.valueOf(currentInstallment.getCount())};
        } else {
            installmentInfo = new String[]{"NONE", "0"};
            if (currentTransactionType == TransTypeEnum.CREDIT) {
                Installment installment = paymentListener.onInstallmentSelection();
                if (installment != null) {
                    installmentInfo[0] = ExtInstallmentKt.getInstallmentType(installment);
                    installmentInfo[1] = String.valueOf(installment.getCount());
                }
            }
        }
        return installmentInfo;
    }

    /**
     * Builds a TLV string from each tag, a hex byte count and the value. For example, tag 9F02
     * with value "000000001500" (12 hex chars, 6 bytes) becomes "9F0206000000001500". Filtered
     * tags and tags the kernel cannot read are skipped.
     */
    public String getTlvFromTags(final String[] tags, final TLVDataList.TagFilter filter) {
        StringBuilder onlineProcessingKernelInfo = new StringBuilder();
        for (String tag : tags) {
            if (filter.shouldRemoveTag(tag))
                continue;
            String tagValue;
            try {
                tagValue = paymentApi.getTLVByEmvTag(tag);
                onlineProcessingKernelInfo.append(tag).append(String.format("%02X", tagValue.length() / 2)).append(tagValue);
            } catch (PalException e) {
                logger.info(e.getMessage());
            }
        }
        return onlineProcessingKernelInfo.toString();
    }

    /**
     * Fetches all tags in one kernel call; a failure is logged and gives an empty string.
     */
    public String getTlvFromAllTags(final String[] tags) {
        String onlineProcessingKernelInfo = "";
        try {
            onlineProcessingKernelInfo = paymentApi.getTLVByEmvTags(tags);
        } catch (PalException e) {
            logger.info(e.getMessage());
        }
        return onlineProcessingKernelInfo;
    }

    /**
     * Sets up the PIN layout first, then pads an odd-length PAN with 'F' to whole bytes (a
     * 19-digit PAN becomes 20 characters). `dukptMode` picks the plain or the checked DUKPT call.
     * Returns `{ksn, encryptedPin}`.
     */
    String[] requestPinIfRequired(boolean isPinRequired, String pan, boolean dukptMode) throws PalException {
        final String[] result = new String[]{null, null};
        if (isPinRequired) {
            insertPassword(false, -1);
            if (pan.length() % 2 != 0) {
                pan += 'F';
            }
            final String[] value = dukptMode ? paymentApi.getPinDukptEncryption(pan) : paymentApi.getCheckedPinDukptEncryption(pan);
            result[0] = value[0];
            result[1] = value[1];
        }
        return result;
    }


    /**
     * A null or blank CVV fails as `TRANS_CVV_NOT_PROVIDED`. Anything `Integer.parseInt` rejects
     * fails as `TRANS_CVV_INVALID`, for example "12a" or " 123". The value is returned untrimmed.
     */
    String promptCvv() throws PalException {
        String cvv = paymentListener.onCvvInsertion();
        if (cvv == null || cvv.trim().isEmpty()) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_CVV_NOT_PROVIDED);
        }
        try {
            Integer.parseInt(cvv);
        } catch (NumberFormatException e) {
            throw new PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_CVV_INVALID);
        }
        return cvv;
    }

    /**
     * Reports result -2 with category -201 and stops the kernel; `handleWrongTransactionTypeError`
     * does the same with category -200.
     */
    private void handleNoTransactionTypeError() {
        paymentListener.onResult(Result
                .builder()
                .resultCode(-2)
                .categoryCode(-201)
                .build());
        paymentApi.stopProcess();
    }

    private void handleWrongTransactionTypeError() {
        paymentListener.onResult(Result
                .builder()
                .resultCode(-2)
                .categoryCode(-200)
                .build());
        paymentApi.stopProcess();
    }

    @Override
    protected BrandData getBrandDataByPan(String pan) {
        return super.getBrandDataByPan(pan);
    }

    @Override
    protected BrandData getBrand(String aid, String tag9f12) throws PalException {
        return super.getBrand(aid, tag9f12);
    }

    @Override
    protected BrandInfo.Brand getBrandByAidPan(String aid, String tag9f12) throws PalException {
        return super.getBrandByAidPan(aid, tag9f12);
    }

    @Override
    public void readCardInfo(ReadCardInfoListener listener) throws PalException {
        // State is reset before the listener is stored, because `initVars` sets
        // `readCardInfoListener` to null.
        initVars();
        this.readCardInfoListener = listener;
        paymentApi.readCardInfo(readCardInfoListenerWrapper);
    }

    @Override
    public void detectCard(DetectCardListener listener, boolean waitCardInsertion) throws PalException {
        paymentApi.detectCard(listener, waitCardInsertion);
    }

    @Override
    public void handleRemoveCard(RemoveCardListener listener) throws PalException {
        paymentApi.detectCardRemoval(listener);
    }

    /**
     * Forwards each kernel event to whatever `readCardInfoListener` holds at the moment of the
     * call.
     */
    ReadCardInfoListener readCardInfoListenerWrapper = new ReadCardInfoListener() {
        @Override
        public void onCardInfo(CardInfo cardInfo) {
            readCardInfoListener.onCardInfo(cardInfo);
        }

        @Override
        public void onError(Result result) {
            readCardInfoListener.onError(result);
        }

        @Override
        public void onCardReading() {
            readCardInfoListener.onCardReading();
        }

        @Override
        public void onRemoveCard() {
            readCardInfoListener.onRemoveCard();
        }

        @Override
        public void onCardRemoved() {
            readCardInfoListener.onCardRemoved();
        }
    };

    @Override
    public void removeCallbacks() {
    }

    @Override
    public void stopPayment() {
        logger.debug("stoping payment and release amountLock");
        logger.debug("amountLock Queue: {}", amountLock.getQueueLength());
        logger.debug("amountLock Permits: {}", amountLock.availablePermits());
        // The released permit frees a kernel thread waiting in `inputAmount` before the kernel is
        // stopped.
        amountLock.release();
        paymentApi.stopProcess();
    }

    @Override
    public void enableMagStripeFallback(boolean isEnabled) {
        this.isMagStripeFallbackEnabled = isEnabled;
    }

    @Override
    public boolean isMagStripeFallbackEnabled() {
        return isMagStripeFallbackEnabled;
    }

    @Override
    public void finish() {
        // After this, the device setters and `init` must run again before another transaction.
        super.finish();
        paymentApi.finish();
        paymentApi = null;
        networkApi = null;
        printerApi = null;
        installerApi = null;
        settingsApi = null;
    }

    public BrandData getCurrentBrandData() {
        return currentBrandData;
    }

    public PaymentApi getPaymentApi() {
        return paymentApi;
    }

    @Override
    public void onTimeEvent(String eventName, AnalyticsTimesEvent.Type startType, long timeInMillis) {
        // Time events are dropped when no analytics listener is set.
        if (analyticsListener == null) return;
        analyticsListener.onTimeEvent(eventName, startType, timeInMillis);
    }

    @Override
    public String getCurrentKSN() {
        return paymentApi.getCurrentKSN();
    }

    /**
     * The Lombok all-args constructor takes the fields in declaration order; callers pass the
     * candidate's `isPromptCvv` as `cvvRequired`. `forceMagStripe` has a private getter and no
     * setter, and it is excluded from equals and hashCode.
     */
    @Data
    @AllArgsConstructor
    static class MagTransInfo {
        private TransTypeEnum transType;
        private boolean pinRequired;
        private boolean cvvRequired;
        @Getter(AccessLevel.PRIVATE)
        @Setter(AccessLevel.NONE)
        @EqualsAndHashCode.Exclude
        private boolean forceMagStripe;
        private String appLabel;
        private String transTypeId;
    }
}
