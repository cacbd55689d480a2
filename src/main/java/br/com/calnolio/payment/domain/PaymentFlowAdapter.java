package br.com.calnolio.payment.domain;

import br.com.calnolio.payment.domain.constants.Constants;
import br.com.calnolio.payment.domain.constants.PALResultCode;
import br.com.calnolio.payment.domain.datamodel.BrandData;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.Installment;
import br.com.calnolio.payment.domain.datamodel.KeyTableInfo;
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer;
import br.com.calnolio.payment.domain.datamodel.Result;
import br.com.calnolio.payment.domain.datamodel.TerminalInfo;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.factory.ParserFactory;
import br.com.calnolio.payment.domain.interfaces.AnalyticsListener;
import br.com.calnolio.payment.domain.interfaces.DetectCardListener;
import br.com.calnolio.payment.domain.interfaces.InternalFlow;
import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.payment.domain.interfaces.PrintCallback;
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener;
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener;
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi;
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi;
import br.com.calnolio.payment.domain.mapping.BrandInfo;
import br.com.calnolio.payment.domain.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Superclass which contains generic operations that can be overridden by hardware specific implementations.
 */
public abstract class PaymentFlowAdapter {

    private static final int BIN_INIT_POS = 0;
    /**
     * The BIN is the first nine PAN digits, from substring(0, 9); a PAN shorter than nine
     * characters throws StringIndexOutOfBoundsException.
     */
    private static final int BIN_END_POS = 9;
    private static Logger logger = LoggerFactory.getLogger("PaymentFlowAdapter");

    /**
     * Payment flow listener, which will be called when a payment is ended (or some error happens).
     */
    protected InternalFlow.InternalPaymentFlowListener paymentListener;

    /**
     * The AnalyticsListener whose functions will be called when analytics events occur.
     */
    protected AnalyticsListener analyticsListener;

    /**
     * Card and transaction types parameters.
     */
    protected BrandInfo brandInfo;

    /**
     * Tries an AID plus PAN match first; any exception there, including PalException for an empty
     * AID, falls back to a PAN-only match.
     */
    protected BrandData getBrand(String aid, String pan) throws PalException {

        BrandInfo.Brand brandSearched;
        try {
            brandSearched = getBrandByAidPan(aid, pan);
        } catch (Exception ex) {
            try {
                brandSearched = getBrandByPan(pan);
            } catch (IllegalArgumentException ilex) {
                // An empty PAN in the fallback is a PalException, not an IllegalArgumentException,
                // so this catch only handles parse failures such as a non-numeric BIN.
                throw new PalException(PALResultCode.CARD_ERROR, PALResultCode.CardErrorCode.CARD_ERROR);
            }
        }

        // Returns null when neither lookup matches or brandInfo is unset.
        if (brandSearched == null)
            return null;

        // Missing EMV params or tag groups produce empty arrays rather than null.
        return BrandData.builder()
                .transType(TransTypeEnum.valueOf(brandSearched.getCurrentTransType().getAcctTp()))
                .brandName(brandSearched.getName())
                .paymentBusinessModel(brandSearched.getPaymentBusinessModel())
                .transactionTypeId(Integer.parseInt(brandSearched.getCurrentTransType().getId()))
                .appLabel(brandSearched.getCurrentTransType().getName())
                .extraIccRelatedTags(brandSearched.getEmvParams() != null && brandSearched.getEmvParams().getExtraIccRelatedTags()
                        != null ? brandSearched.getEmvParams().getExtraIccRelatedTags().getEmvTagsAsArray() : new String[0])
                .extraPiccRelatedTags(brandSearched.getEmvParams() != null && brandSearched.getEmvParams().getExtraPiccRelatedTags()
                        != null ? brandSearched.getEmvParams().getExtraPiccRelatedTags().getEmvTagsAsArray() : new String[0])
                .captureRelatedTags(brandSearched.getEmvParams() != null && brandSearched.getEmvParams().getCaptureRelatedTags()
                        != null ? brandSearched.getEmvParams().getCaptureRelatedTags().getEmvTagsAsArray() : new String[0])
                .brandId(brandSearched.getId())
                .build();
    }

    /**
     * Adds a deep copy of every brand whose transaction type AID is contained in the upper-cased
     * AID. The first matching type that needs no BIN check is returned at once; otherwise the last
     * match is returned, or null.
     */
    private BrandInfo.TransactionType findTransactionTypeAndBrandsByAid(String aid, List<BrandInfo.Brand> brandList) {
        BrandInfo.TransactionType currType = null;

        // Iterates brandInfo rather than the brandList argument, which is only filled here.
        for (BrandInfo.Brand b : brandInfo.getBrandList().getBrands()) {
            for (BrandInfo.TransactionType t : b.getTransactionTypeList().orderTransactionTypes()) {
                if (t.getEmvData() != null && t.getEmvData().getAid() != null) {

                    // Configured AIDs are compared as given, so they must be upper case to match.
                    if (aid.toUpperCase().contains(t.getEmvData().getAid())) {
                        // Copies are stored so that setCurrentTransType on the result leaves the
                        // shared brandInfo untouched.
                        brandList.add(Utils.cloneSerializable(b));

                        if (!t.shouldCheckBin()) {
                            return t;
                        }
                        currType = t;
                    }
                }
            }
        }

        return currType;
    }

    /**
     * Returns null when brandInfo is unset or no brand fits. An empty AID or PAN raises category
     * -3, code -37.
     */
    protected BrandInfo.Brand getBrandByAidPan(String aid, String pan) throws PalException {

        List<BrandInfo.Brand> brandList = new ArrayList<>();

        if (Utils.isEmptyStr(aid) || Utils.isEmptyStr(pan))
            throw new PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_AID_ERROR);

        if (brandInfo != null) {

            BrandInfo.TransactionType currType = findTransactionTypeAndBrandsByAid(aid, brandList);

            // With a single candidate, the BIN is not checked and the type chosen by the AID scan
            // is used, even when it is null.
            if (brandList.size() == 1) {
                brandList.get(0).setCurrentTransType(currType);
                return brandList.get(0);
            }

            // With several candidates, the first type whose BIN range holds the PAN and whose AID
            // matches wins. Types with no BIN list throw NullPointerException here.
            if (brandList.size() > 1) {

                for (BrandInfo.Brand b : brandList) {
                    for (BrandInfo.TransactionType t : b.getTransactionTypeList().orderTransactionTypes()) {
                        for (BrandInfo.Range r : t.getBinList().getBins()) {
                            int init = Integer.parseInt(r.getInitialValue());
                            int end = Integer.parseInt(r.getFinalValue());
                            // Example: for PAN 4111111111111111 the BIN is 411111111, compared
                            // inclusively against each range's integer bounds.
                            int binToCheck = Integer.parseInt(pan.substring(BIN_INIT_POS, BIN_END_POS));

                            if (binToCheck >= init && binToCheck <= end && aid.toUpperCase().contains(t.getEmvData().getAid())) {
                                b.setCurrentTransType(t);
                                return b;
                            }
                        }
                    }
                }

            }

        }

        return null;
    }


    /**
     * Takes the first brand and type, in ordered type order, whose BIN range holds the PAN. The
     * brand returned is the shared brandInfo instance.
     */
    protected BrandInfo.Brand getBrandByPan(String pan) throws PalException {
        if (Utils.isEmptyStr(pan)) {
            throw new PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_AID_ERROR);
        }

        if (brandInfo != null) {

            for (BrandInfo.Brand b : brandInfo.getBrandList().getBrands()) {
                for (BrandInfo.TransactionType t : b.getTransactionTypeList().orderTransactionTypes()) {
                    if (t.getBinList() != null) {
                        for (BrandInfo.Range r : t.getBinList().getBins()) {
                            int init = Integer.parseInt(r.getInitialValue());
                            int end = Integer.parseInt(r.getFinalValue());
                            int binToCheck = Integer.parseInt(pan.substring(BIN_INIT_POS, BIN_END_POS));

                            if (binToCheck >= init && binToCheck <= end) {
                                b.setCurrentTransType(t);
                                return b;
                            }
                        }
                    }
                }
            }

        }

        return null;
    }


    /**
     * Take a PAN as input and return its BinTable record.
     *
     * @param pan Primary Account Number.
     * @return the card parameters its BinTable record, if found, null otherwise.
     */

    protected BrandData getBrandDataByPan(String pan) {
        // LinkedHashSet keeps candidates in discovery order so that removeDuplicates keeps the
        // first one of each type.
        Set<CandidateAppInfo> candiateList = new LinkedHashSet<>();

        if (Utils.isEmptyStr(pan)) {
            // Unlike getBrandByPan, an empty PAN here raises IllegalArgumentException.
            throw new IllegalArgumentException("pan cannot be null");
        }
        BrandInfo.Brand brandFinded = null;
        if (brandInfo != null) {
            for (BrandInfo.Brand b : brandInfo.getBrandList().getBrands()) {
                // Uses getTransactionTypes in declared order, not orderTransactionTypes.
                for (BrandInfo.TransactionType t : b.getTransactionTypeList().getTransactionTypes()) {
                    if (t.getBinList() != null) {
                        for (BrandInfo.Range r : t.getBinList().getBins()) {
                            int init = Integer.parseInt(r.getInitialValue());
                            int end = Integer.parseInt(r.getFinalValue());
                            int binToCheck = Integer.parseInt(pan.substring(BIN_INIT_POS, BIN_END_POS));

                            // Every matching range of the first matching brand adds a candidate;
                            // later brands are skipped by the break below.
                            if (binToCheck >= init && binToCheck <= end) {

                                brandFinded = b;

                                CandidateAppInfo candidate = CandidateAppInfo.CREATOR.builder()
                                        .appLabel(t.getName())
                                        .pinRequired(b.shouldForcePassword() || t.isPinRequired())
                                        .promptCvv(t.isPromptCvv())
                                        .forceMagStripe(b.getForceMagStripe())
                                        .transTypeEnum(TransTypeEnum.valueOf(t.getAcctTp()))
                                        .transTypeId(t.getId())
                                        .build();
                                candiateList.add(candidate);
                            }
                        }
                    }
                }
                if (brandFinded != null) {
                    break;
                }
            }

        }
        if (brandFinded != null) {
            List<CandidateAppInfo> appInfoList = new ArrayList<>();

            // Leaves one candidate per TransTypeEnum.
            appInfoList.addAll(removeDuplicates(candiateList));

            BrandData.BrandDataBuilder buildBrandData =
                    BrandData.builder()
                            .brandName(brandFinded.getName())
                            .paymentBusinessModel(brandFinded.getPaymentBusinessModel())
                            .candidateAppInfoList(appInfoList)
                            .brandId(brandFinded.getId());

            // Extra tags stay unset when the brand has no EMV params, and capture tags are never
            // set here.
            if (brandFinded.getEmvParams() != null) {

                buildBrandData.extraIccRelatedTags(brandFinded.getEmvParams().getExtraIccRelatedTags() != null
                        ? brandFinded.getEmvParams().getExtraIccRelatedTags().getEmvTagsAsArray() : new String[0]);

                buildBrandData.extraPiccRelatedTags(brandFinded.getEmvParams().getExtraPiccRelatedTags() != null
                        ? brandFinded.getEmvParams().getExtraPiccRelatedTags().getEmvTagsAsArray() : new String[0]);

            }

            return buildBrandData.build();
        }
        return null;
    }

    /**
     * Mutates the passed set in place and returns the same instance.
     */
    private Set<CandidateAppInfo> removeDuplicates(Set<CandidateAppInfo> candiateList) {
        final HashSet<TransTypeEnum> duplicates = new HashSet<>();

        for (Iterator<CandidateAppInfo> iterator = candiateList.iterator(); iterator.hasNext(); ) {
            CandidateAppInfo candidate = iterator.next();
            if (duplicates.contains(candidate.getTransTypeEnum())) {
                iterator.remove();
            } else {
                duplicates.add(candidate.getTransTypeEnum());
            }
        }

        return candiateList;
    }

    /**
     * Set the listener for the payment flow events.
     *
     * @param paymentListener Listener for payment flow events.
     */
    public void setPaymentFlowListener(InternalFlow.InternalPaymentFlowListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Set the listener for analytics events.
     *
     * @param analyticsListener Listener for analytics events.
     */
    public void setAnalyticsListener(final AnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
    }

    /**
     * Start running the adapter. It must be called before any other method.
     *
     * @param cfg TerminalInfo for this terminal.
     */

    public void init(TerminalInfo cfg) {

        // Loads SciBrandCfg.xml relative to the runtime subclass, so each hardware adapter
        // supplies its own brand table.
        InputStream is = Utils.getResourceAsStream(this.getClass(), "SciBrandCfg.xml");

        this.brandInfo = ParserFactory.<BrandInfo>getParser(ParserFactory.Type.XML).parseToObject(is, BrandInfo.class);
    }

    /**
     * Load key table data to the device.
     *
     * @param data KeyTableInfo KeyTable Related data.
     */
    public abstract void loadTables(KeyTableInfo data);

    /**
     * Start a new payment, with specific amount and installments.
     *
     * @param amount       Payment amount, in cents.
     * @param transType    Payment transaction type.
     * @param installments Payment installments.
     */
    public abstract void pay(int amount, TransTypeEnum transType, Installment installments) throws PalException;

    /**
     * Start a new payment, with specific amount and installments.
     *
     * @param amount       Payment amount, in cents.
     * @param transType    Payment transaction type.
     * @param installments Payment installments.
     */
    public abstract void payWithTracks(int amount, TransTypeEnum transType, Installment installments, String[] tracks, Boolean isPinRequired) throws PalException;

    /**
     * Update the amount on the screen, when the PIN is being required.
     *
     * @param amount Payment amount, in cents.
     */
    public abstract void updateAmount(int amount);

    /**
     * Stop running ongoing transaction
     */
    public abstract void stopPayment();

    /**
     * Get current active encryption key serial number for this terminal.
     *
     * @return Active KSN.
     */
    public abstract String getCurrentKSN();

    /**
     * Check if a MagStripe fallback should be enabled, in case any EMV error occurs.
     *
     * @return True if the fallback should be enabled, false otherwise.
     */
    public abstract boolean isMagStripeFallbackEnabled();

    /**
     * Enable or disable MagStripe fallback in case any EMV related errors occur.
     *
     * @param enableFallback Enable fallback, if true, or disable it otherwise.
     */
    public abstract void enableMagStripeFallback(boolean enableFallback);

    /**
     * Print a String, using the device printer.
     *
     * @param buffer   PrinterBuffer to be printed.
     * @param callback PrintCallback which will be called when the printer is finished.
     */
    public abstract void print(PrinterBuffer buffer, PrintCallback callback);

    /**
     * Whether this device has a printer or not.
     *
     * @return True if this device has a printer, false otherwise.
     */
    public abstract boolean hasPrinterSupport();

    /**
     * Parse the magnetic stripe tracks and report the card's PAN and expiry date to the listener.
     *
     * @param tracks   Raw magnetic stripe tracks.
     * @param listener Listener which receives the card info or the error.
     */
    public void onMagReadCardInfo(String[] tracks, ReadCardInfoListener listener) {

        // PalException keeps its own code and category; any other failure reports -4/-40 with the
        // MAG mode name as the message.
        try {
            String[] tracksFormatted = Utils.parseAndValidateTracks(tracks);
            // Index 0 of the parsed tracks holds the PAN and index 2 holds the expiry date.
            listener.onCardInfo(CardInfo.builder().expiryDate(tracksFormatted[Constants.MagTracks.EXPIRE_DATE_INDEX])
                    .pan(tracksFormatted[Constants.MagTracks.PAN_INDEX]).captureMode(CardInfo.CaptureModeEnum.MAG).build());

        } catch (PalException e) {
            logger.error(e.getMessage(), e);
            listener.onError(Result.builder()
                    .resultCode(e.getCode())
                    .categoryCode(e.getCategoryCode())
                    .message(e.getMessage())
                    .build());

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            listener.onError(Result.builder()
                    .resultCode(PALResultCode.CARD_ERROR)
                    .categoryCode(PALResultCode.CardErrorCode.CARD_READ_ERROR)
                    .message(CardInfo.CaptureModeEnum.MAG.name())
                    .build());
        }

    }

    public abstract void handleRemoveCard(final RemoveCardListener listener) throws PalException;

    public abstract void readCardInfo(ReadCardInfoListener listener) throws PalException;

    public abstract void detectCard(DetectCardListener listener, boolean isPinPad) throws PalException;

    public abstract void removeCallbacks();

    public abstract void cancelCardRead();

    /**
     * Whether the payment with the acquirer should be done in two steps: the Pre Authorize, and the Capture itself.
     *
     * @return Whether the payment with the acquirer should be done in two steps.
     */

    public boolean isDelayedCaptureNeeded(int brandId) {
        // Throws NullPointerException if called before init or after finish.
        for (BrandInfo.Brand brand : brandInfo.getBrandList().getBrands()) {
            if (brand.getId() == brandId) {
                String delayedService = brand.getDelayedCapture();

                // Only the exact string "1" enables delayed capture.
                return delayedService != null && delayedService.equals("1");
            }
        }
        return false;
    }

    /**
     * Whether de disclaimer for the Installment Parcel amount is being sent.
     *
     * @return Whether de disclaimer for the Installment Parcel amount is being sent.
     */

    public boolean isInstallmentDisclaimerNeeded(int brandId) {
        for (BrandInfo.Brand brand : brandInfo.getBrandList().getBrands()) {
            if (brand.getId() == brandId) {
                String delayedService = brand.getInstallmentDisclaimer();

                // Both "1" and "true" enable the disclaimer; comparison is case-sensitive.
                return delayedService != null && (delayedService.equals("1") || delayedService.equals("true"));
            }
        }
        return false;
    }

    /**
     * Releases the payment listener and the brand parameters.
     */
    public void finish() {
        paymentListener = null;
        // After finish, init must run again before any brand lookup.
        brandInfo = null;
    }

    /**
     * Subclasses needing these APIs must override; the base rejects injection.
     */
    public void setPaymentApi(PaymentApi paymentApi) {
        throw new UnsupportedOperationException("Method not implemented. Please implement at subclass level");
    }

    public void setSettingsApi(SettingsApi settingsApi) {
        throw new UnsupportedOperationException("Method not implemented. Please implement at subclass level");
    }

    public void setNetworkApi(NetworkApi networkApi) {
        throw new UnsupportedOperationException("Method not implemented. Please implement at subclass level");
    }

    public void setInstallerApi(InstallerApi installationApi) {
        throw new UnsupportedOperationException("Method not implemented. Please implement at subclass level");
    }

    public void setPrinterApi(PrinterApi printerApi) {
        throw new UnsupportedOperationException("Method not implemented. Please implement at subclass level");
    }
}
