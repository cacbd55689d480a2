/*
 * Runs one card-present payment on a connected pinpad, from the card read through online
 * authorization to the final message on the pinpad display, as a background task. doInBackground
 * drives the whole flow: it validates the pinpad link, stores a pending transaction, reads the
 * card with sendGcrCommand, picks the card brand, and may ask for a CVV. It then runs the chip
 * (GOC) or PIN (GPN) step, sends the request to PaymentApi, and finishes the chip with FNC. The
 * worker thread and the UI thread share the CVV prompt flags, and they meet on this object's
 * monitor. The transactionObject is updated at each step and written to the repository in the
 * finally block, so it holds the result whether the flow succeeds or fails.
 */
package stone.providers;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteConstraintException;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import br.com.calnolio.payment.domain.datamodel.BrandData;
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo;
import br.com.calnolio.sdk.android.auth.payment.domain.PaymentApi;

import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import stone.application.enums.Acquirer;
import stone.application.enums.Action;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.EntryMode;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.PinpadFeedback;
import stone.application.enums.TransactionStatusEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.controllers.CommandController;
import stone.controllers.FallbackController;
import stone.controllers.FallbackControllerImpl;
import stone.controllers.LoadTablesController;
import stone.database.pinpad.PinpadDAO;
import stone.database.transaction.TransactionObject;
import stone.exception.CardReadTimeoutException;
import stone.exception.CommandResponseException;
import stone.exception.DeniedOnGocException;
import stone.exception.DeviceConnectionAbortedException;
import stone.exception.ValidationException;
import stone.logger.LoggerEventEnum;
import stone.logger.StoneLogger;
import stone.providers.commands.PasswordListenerInterface;
import stone.providers.commands.StatusCommand;
import stone.providers.commands.fnc.FncRequestCommand;
import stone.providers.commands.fnc.FncResponseCommand;
import stone.providers.commands.gcr.GcrResponseCommand;
import stone.providers.commands.gdu.GduResponseCommand;
import stone.providers.commands.goc.GocResponseCommand;
import stone.providers.commands.gpn.GpnEntry;
import stone.providers.commands.gpn.GpnResponseCommand;
import stone.providers.model.auth.payment.PaymentApiRequest;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;
import stone.utils.SharedLibraryUtils;
import stone.utils.Stone;
import stone.utils.extensions.ExtGcrResponseCommandKt;
import stone.utils.extensions.ExtGocResponseCommandKt;
import stone.utils.extensions.ExtStatusCommandKt;
import stone.utils.pal.PaymentFlowWrapper;

/**
 * Pinpad payment task that also listens for PIN-entry progress from the pinpad commands it starts.
 */
public final class TransactionProvider extends BaseTransactionProvider
        implements PasswordListenerInterface {

    private static final int TYPE_CREDIT = 1;
    private static final int TYPE_DEBIT = 2;
    private static final int TYPE_VOUCHER = 3;

    private static StoneLogger logger = StoneLogger.getLogger("TransactionProvider");

    /**
     * Last message chosen for the pinpad display; the success and error log callbacks report it,
     * so it stays null if the flow ends before any message is chosen.
     */
    private String feedbackMessage = null;

    /**
     * Set only when the CVV dialog is closed without pressing the positive button; the worker
     * reads it after waking to abort the transaction.
     */
    private boolean dismissedCvvPrompt;

    /**
     * Progress value that onProgressUpdate recognises as the request to show the CVV dialog
     * instead of a status text.
     */
    private final String CCV_PROMPT = "CVV_PROMPT";
    /**
     * Wait condition for the worker thread; it is set by the dialog listeners on the UI thread and
     * read under this object's monitor.
     */
    private boolean cvvPromptDone;

    /**
     * Brand lookup result for the card that was read; appendTags1 reads its extra tags, so it must
     * be set before any GOC or FNC call.
     */
    private BrandData brandData;

    private final CommandController commandController;
    private PaymentFlowWrapper paymentFlowWrapper = PaymentFlowWrapper.getInstance();
    private XmlBuilder xmlBuilder;
    private GcrResponseCommand gcrResponseCommand;
    /**
     * Stays null unless the card was read by chip; later steps use its presence to tell the chip
     * flow from the stripe flow.
     */
    private GocResponseCommand gocResponseCommand = null;
    private FallbackController fallbackController = FallbackControllerImpl.getInstance();
    private final PaymentApi paymentApi;
    /**
     * First holds the AID and card sequence number from GEN, then is replaced by the decrypted EMV
     * data returned by GOC.
     */
    private Map<String, String> tlvDataMap = null;
    /**
     * Default texts for the pinpad display, keyed by feedback type; the two setters below can
     * override them one by one or in bulk.
     */
    private Map<PinpadFeedback, String> pinpadFeedbackMessages = new HashMap<PinpadFeedback, String>() {{
        put(PinpadFeedback.DENIED, "TRANSAC NEGADA");
        put(PinpadFeedback.PROCESSING, "PROCESSANDO...");
        put(PinpadFeedback.APPROVED, "TRANSAC APROVADA");
        put(PinpadFeedback.CARD_WITH_PROBLEMS, "ICC COM PROBLEMAS");
        put(PinpadFeedback.DENIED_BY_NET, "TRANSAC NEGADA PELA REDE");
        put(PinpadFeedback.CARD_INVALIDATED, "CARTAO INVALIDO");
        put(PinpadFeedback.DENIED_BY_CARD, "TRANSAC NEGADA PELO CARTAO");
        put(PinpadFeedback.COMMUNICATION_ERROR, "ERRO DE COMUNICACAO");
        put(PinpadFeedback.AWAIT_CARD, "APROXIME, INSIRA OU PASSE CARTAO");
        put(PinpadFeedback.CARD_BLOCKED, "CARTAO BLOQUEADO");
        put(PinpadFeedback.CARD_READ_OK_REMOVE_CARD, "AGUARDE...");
    }};
    private PinpadObject pinpadObject;
    private AlertDialog.Builder alertDialogBuilder;

    /**
     * Sets up the pinpad command channel and the payment API client. It also records which pinpad
     * is used and installs the logging callbacks before the task runs.
     */
    public TransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel, PinpadObject pinpadObject, boolean useAdvancedHttp) {
        super(context, transactionObject, userModel, useAdvancedHttp);
        // The API client is chosen by the HTTP mode flag, which the base class keeps.
        this.paymentApi = PaymentApi.Companion.get(this.useAdvancedHttp);
        this.gocResponseCommand = null;
        this.tlvDataMap = null;
        this.alertDialogBuilder = new AlertDialog.Builder(context);
        this.pinpadObject = pinpadObject;
        this.transactionObject.setPinpadUsed(pinpadObject.getName());

        this.xmlBuilder = new XmlBuilder();

        this.commandController = new CommandController(pinpadObject);
        this.cvvPromptDone = false;
        // Installs the start, success and error lambdas into the base class fields so that its
        // lifecycle hooks log payment events.
        this.handleProviderCallback();

        this.setClientAppInfo(context);
    }

    /**
     * Same as the main constructor, with the advanced HTTP mode switched on.
     */
    public TransactionProvider(Context context, TransactionObject transactionObject, UserModel userModel, PinpadObject pinpadObject) {
        this(context, transactionObject, userModel, pinpadObject, true);
    }

    /**
     * Turns an amount in cents into text with ',' as the decimal mark, '.' between thousand groups
     * and an empty currency symbol. For example, 12345 is divided to 123.45 and printed as 123,45;
     * the other parts of the pattern, such as spacing, come from the default locale's currency
     * format.
     */
    public static String getValue(Long value) {
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat)nf;
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("");
        decimalFormatSymbols.setGroupingSeparator('.');
        decimalFormatSymbols.setMonetaryDecimalSeparator(',');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        // Division by 100 turns cents into whole units before formatting.
        double formatedNumber = Double.parseDouble(value.toString()) / 100;
        return nf.format(formatedNumber);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        logger.trace("doInBackground()");
        // The base class runs its own preconditions first; if they fail, the transaction is marked
        // with an error and is never stored.
        if (!(Boolean) super.doInBackground(params)) {
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            logger.trace("doInBackground = {}", success);
            return success;
        }
        // Set only when the repository rejects the insert as a duplicate; in that case the finally
        // block skips all writes.
        boolean unique = false;
        try {
            runInternalsValidations();
            transactionObject.setTransactionStatus(TransactionStatusEnum.PENDING);
            // An initiator key is generated only when the caller did not supply one; the finally
            // block relies on this key to decide whether to update the stored row.
            if(transactionObject.getInitiatorTransactionKey() == null || transactionObject.getInitiatorTransactionKey().isEmpty()) {
                transactionObject.setInitiatorTransactionKey(XmlBuilder.Companion.initrTxIdGenerator());
            }
            // The pending row is created before the pinpad is touched, so later failures have a
            // stored record to update.
            int id = this.transactionRepository.create(this.transactionObject);
            transactionObject.setIdFromBase(id);

            this.commandController.sendOpnCommand();

            publishProgress("Aguardando o cartão..");

            sendAction(Action.TRANSACTION_WAITING_CARD);

            // Makes sure the pinpad has an acquirer, loading it from storage or probing the
            // device, because the GCR, GOC and GPN calls all parse its index.
            getPinpadAcquirer();

            // This value is passed to sendGcrCommand. It stays true when the pinpad
            // has no contactless support. It becomes false only when CKE reports a contactless
            // card.
            boolean ignoreCtls = true;

            if(pinpadObject.isCtlsSupport()) {
                // CKE waits for the card once the prompt is shown; its result tells whether the
                // card was presented contactless.
                this.commandController.sendDspCommand(this.pinpadFeedbackMessages.get(PinpadFeedback.AWAIT_CARD));
                ignoreCtls = !this.commandController.sendCkeCommand().isCtls();
            }

            // Starts the card read with the contactless retry counter at zero; the method retries
            // by itself and returns only a successful response or throws.
            this.gcrResponseCommand = this.sendGcrCommand(ignoreCtls, true, 0);

            String decryptedCardNumber = ExtGcrResponseCommandKt.getDecryptedPanCard(this.gcrResponseCommand);

            // An empty PAN after decryption ends the flow with CARD_READ_ERROR; success is still
            // false, and the finally block saves the pending record.
            if (decryptedCardNumber == null || decryptedCardNumber.isEmpty()) {
                Exception error = new Exception("Can't read card info.");
                this.logError(error);
                errorsList.add(ErrorsEnum.CARD_READ_ERROR);
                logger.trace("doInBackground = {}", success);
                return success;
            }

            String bitsAID = null;

            // Only chip reads ask the pinpad for the AID and card sequence number; stripe and
            // other entry modes find the brand from the PAN alone.
            if (this.gcrResponseCommand.getEntryMode() == EntryMode.CHIP_N_PIN) {
                bitsAID = this.commandController.sendGenCommand("84", "5F34");
            }

            if (bitsAID != null) {
                this.tlvDataMap = this.getTlvData(bitsAID);
                this.transactionObject.setAid(this.tlvDataMap.get("84"));
                this.transactionObject.setCardSequenceNumber(this.tlvDataMap.get("5F34"));
                this.transactionObject.setAppLabel(this.gcrResponseCommand.getApplicationLabel().trim());
                // Spaces are removed from the PAN before the brand lookup, because the decrypted
                // value may be grouped.
                this.brandData = this.paymentFlowWrapper.getCardBrand(this.transactionObject.getAid(), decryptedCardNumber.replace(" ", ""));
            } else {
                this.brandData = this.paymentFlowWrapper.getCardBrandByPan(decryptedCardNumber.replace(" ", ""));
            }

            // Brand names that do not match an enum constant fall back to UNKNOWN, so an unlisted
            // brand does not stop the payment.
            CardBrandEnum cardBrand;
            try {
                cardBrand = CardBrandEnum.valueOf(this.brandData.getBrandName());
            } catch (Exception err) {
                this.logError(err);
                cardBrand = CardBrandEnum.UNKNOWN;
            } catch (Throwable th) {
                logger.error("doInBackground: ", th);
                cardBrand = CardBrandEnum.UNKNOWN;
            }

            this.transactionObject.setCardBrand(cardBrand);
            this.transactionObject.setCardBrandName(this.brandData.getBrandName());
            this.transactionObject.setCardBrandId(this.brandData.getBrandId());
            List<CandidateAppInfo> candidateApps = this.brandData.getCandidateAppInfoList();
            // The candidate app is matched by transaction type name; a CVV prompt is shown only
            // when that app asks for it.
            if(selectedApplicationRequiresCVV(getApplicationInfo(this.transactionObject.getTypeOfTransaction().name(), candidateApps))) {
                publishProgress(CCV_PROMPT);
                // Handshake with onProgressUpdate: the worker sleeps on this object's monitor
                // until a dialog listener sets cvvPromptDone and calls notify. The loop guards
                // against waking early.
                synchronized (this) {
                    while (!this.cvvPromptDone) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // An interrupt while waiting turns into a plain Exception, so the
                            // general catch marks the transaction WITH_ERROR.
                            throw new Exception("Couldn't capture Card CVV.");
                        }
                    }
                    // Closing the dialog without confirming aborts the payment here, after the
                    // wait has ended.
                    if (this.dismissedCvvPrompt) {
                        throw new Exception("Card CVV capture cancelled or with error.");
                    }
                }
            }
            GpnResponseCommand gpnResponseCommand = null;
            // Chip cards go through GOC; stripe cards may go through GPN for the PIN; other entry
            // modes skip both and rely on the card data alone.
            if (this.gcrResponseCommand.getEntryMode() == EntryMode.CHIP_N_PIN) {
                this.gocResponseCommand = this.callGocCommand(Long.parseLong(this.transactionObject.getAmount()));
            } else if (this.gcrResponseCommand.getEntryMode() == EntryMode.MAGNETIC_STRIPE) {
                // A stripe swipe of a chip card is refused unless the fallback flow is active; in
                // fallback it is marked as a fallback transaction and the fallback flow is
                // stopped.
                if (this.gcrResponseCommand.isAnIccCard()) {
                    if (!this.fallbackController.isCurrentlyInFallback()) {
                        errorsList.add(ErrorsEnum.PASS_TARGE_WITH_CHIP);
                        throw new CommandResponseException("User is trying to pass stripe on a card that has chip");
                    }
                    this.transactionObject.setFallbackTransaction(true);
                    this.stopFallbackFlowIfNeeded();
                }
                // A PIN is asked for when the card data needs one or when the brand is on the
                // always-PIN list.
                if (this.isPinRequired()) {
                    gpnResponseCommand = this.callGpnCommand(Long.parseLong(this.transactionObject.getAmount()));
                }
            }
            transactionObject.setServiceCode(this.gcrResponseCommand.getServiceCode());
            transactionObject.setEntryMode(this.gcrResponseCommand.getEntryMode());
            // Re-reads the id from the repository's latest row instead of keeping the id returned
            // by create above.
            transactionObject.setIdFromBase(transactionRepository.getLastTransactionId());
            transactionObject.setCardHolderNumber(decryptedCardNumber);
            transactionObject.setTime(Stone.FORMAT_HOUR.format(new Date()));
            transactionObject.setDate(Stone.FORMAT_DATE.format(new Date()));
            transactionObject.setCardHolderName(this.gcrResponseCommand.getCardHolderName());
            // After GOC, the map is rebuilt from the decrypted EMV data so that the CVM result and
            // the cryptogram can be stored. A DENIED decision ends the flow through the
            // DeniedOnGocException branch below.
            if(gocResponseCommand != null) {
                tlvDataMap = getTlvData(ExtGocResponseCommandKt.getDecryptedEmvData(gocResponseCommand));
                this.transactionObject.setCvm(this.tlvDataMap.get("9F34"));
                this.transactionObject.setArcq(this.tlvDataMap.get("9F26"));
                if (gocResponseCommand.getDecision() == GocResponseCommand.Decision.DENIED_TRANSACTION.getValue())
                    throw new DeniedOnGocException();
            }
            callPublishProgressSendAction("Enviando transação, por favor, aguarde...", Action.TRANSACTION_SENDING);

            // The row is saved with the card data before the network call, so it is on record even
            // if authorization fails.
            transactionRepository.update(this.transactionObject);
            // The instalment type is set on the transaction before Payment is built from it.
            this.transactionObject.setInstalmentType(getInstalmentTypeFromTransaction());
            BaseAuthProvider.Payment payment = new BaseAuthProvider.Payment(transactionObject);
            PaymentApiRequest paymentApiRequest = payment.fromPinpadDataToPaymentApiRequestMapper(
                    pinpadObject,
                    gcrResponseCommand, gocResponseCommand, gpnResponseCommand,
                    transactionObject
            );
            // authorize is asynchronous: the shared latch is reset before the call and awaited
            // after it. The callbacks store any failure in the Payment object, and it is rethrown
            // here so the catch blocks below handle it like a local error.
            this.getStopWatch().startCount();
            getDoneExecution().reset();
            paymentApi.authorize(
                    paymentApiRequest,
                    payment.getOnCompleteProvider(),
                    payment.getOnErrorProvider(),
                    payment.getOnAbortProvider()
            );
            getDoneExecution().await();
            if (payment.getAuthThrowable() != null) {
                throw payment.getAuthThrowable();
            }

            // Approval holds when the chip did not need to go online, or, if it did, when the
            // status is not an error and the issuer did not time out. Because && binds tighter
            // than ||, this reads !A || (!B && !C).
            boolean isApproved = !isAnIccTransactionAndNeededToGoOnline(gocResponseCommand) ||
                    !isTransactionStatusError() &&
                            !isIssuerTimeout();

            if(gocResponseCommand != null) {
                // FNC returns the host result to the chip so the card can make its final decision;
                // the ICC data from the authorization response is passed as the script result.
                FncResponseCommand fncResponse = this.callFncCommand(this.transactionObject.getIccRelatedData(), isApproved);

                if (fncResponse == null){
                    if(!transactionObject.getCommandActionCode().equals("00") && !transactionObject.getCommandActionCode().equals("10"))
                        feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.APPROVED);
                    else
                        feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED);

                    errorsList.add(ErrorsEnum.ERROR_RESPONSE_COMMAND);

                    throw new Exception("Your FNC response is null");
                }

                // A failed FNC status means the card refused the host result; the transaction is
                // marked declined by card, reversed, and the pinpad shows the message that matches
                // the status before the flow aborts.
                if (!fncResponse.sucessInRequest()) {
                    transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED_BY_CARD);

                    reverseTransaction();
                    switch(fncResponse.getStatus()) {
                        case StatusCommand.INVALID_CARD: feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.CARD_INVALIDATED); break;
                        case StatusCommand.ICC_WITH_PROBLEM: feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.CARD_WITH_PROBLEMS); break;
                        default: feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_CARD);
                    }

                    this.callRmcCommand(this.feedbackMessage);
                    throw new CommandResponseException("You got error: " + fncResponse.getStatus() + " in your request. Check the documentation for more details.");
                } else {
                    // FNC decision 0 is approval, 1 is a decline by the card (which also reverses
                    // the authorization), and 2 is a decline by the network. Any other value
                    // leaves feedbackMessage unchanged.
                    switch(fncResponse.getDecision()) {
                        case 0:
                            // For the one brand checked here, when capture is on, the transaction
                            // is captured as a separate step, and the message then depends on the
                            // status that the capture leaves.
                            if(transactionObject.getCardBrand() == CardBrandEnum.SODEXO && transactionObject.isCapture()) {
                                this.captureTransaction();
                                if (transactionObject.getTransactionStatus() == TransactionStatusEnum.APPROVED)
                                    feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.APPROVED);
                                else
                                    feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_NET);
                                break;
                            }
                            feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.APPROVED);
                            break;
                        case 2:
                            feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_NET);
                            break;
                        case 1:
                            feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_CARD);
                            transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED_BY_CARD);
                            reverseTransaction();
                            break;
                    }
                }
            } else {
                // Without chip data, the message comes from the status set by the authorization;
                // any status other than APPROVED shows the DENIED text.
                switch (transactionObject.getTransactionStatus()) {
                    case APPROVED:
                        feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.APPROVED);
                        break;
                    case DECLINED:
                    case TECHNICAL_ERROR:
                        feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED);
                        break;
                    default:
                        feedbackMessage = pinpadFeedbackMessages.get(PinpadFeedback.DENIED);
                }
            }

            // This brand's chip transactions also store one more value from the GOC EMV map, which
            // is filled only on the chip path.
            if(transactionObject.getCardBrand() == CardBrandEnum.TICKET && transactionObject.getEntryMode() == EntryMode.CHIP_N_PIN) {
                transactionObject.setCne(this.tlvDataMap.get("9F0B"));
            }

            // success is set before the pinpad is closed, so a pinpad error in CLO or RMC does not
            // mark a decided transaction as failed.
            this.success = true;

            this.commandController.sendCloCommand();

            this.callRmcCommand(feedbackMessage);
        } catch (DeviceConnectionAbortedException e) {
            logger.error("doInBackground: catch (DeviceConnectionAbortedException e)", e);
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
        } catch (CardReadTimeoutException e) {
            logger.error("doInBackground: catch (CardReadTimeoutException e)", e);
            errorsList.add(ErrorsEnum.CARD_READ_TIMEOUT_ERROR);
        } catch (UnknownHostException e) {
            logger.error("doInBackground: catch (UnknownHostException e)", e);
            logError(e);
            errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR);
            transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            try {
                this.handleConnectivityErrorFlowEnd(this.gocResponseCommand);
            } catch (DeviceConnectionAbortedException ex) {
                logError(e);
                errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
            } catch (CardReadTimeoutException ex) {
                logError(e);
                errorsList.add(ErrorsEnum.CARD_READ_TIMEOUT_ERROR);
            }
        } catch (DeniedOnGocException e) {
            success = true;
            transactionObject.setTransactionStatus(TransactionStatusEnum.DECLINED_BY_CARD);
            logError(e);

            try {
                this.callRmcCommand(this.pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_CARD));
            } catch (DeviceConnectionAbortedException ex) {
                logError(e);
                errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
            } catch (CardReadTimeoutException ex) {
                logError(e);
                errorsList.add(ErrorsEnum.CARD_READ_TIMEOUT_ERROR);
            }
        } catch (SQLiteConstraintException e) {
            logError(e);
            unique = true;
            errorsList.add(ErrorsEnum.DATA_CONTAINER_CONSTRAINT_ERROR);
        } catch (Exception e) {
            if(!success) {
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            }
            logError(e);
        } catch (Throwable th) {
            if(!success) {
                transactionObject.setTransactionStatus(TransactionStatusEnum.WITH_ERROR);
            }
            logger.error("doInBackground: ", th);
        } finally {
            if(!unique) {
                if(mustPersistAuthorization(transactionObject.getTransactionStatus())) {
                    this.transactionRepository.authorize(this.transactionObject);
                }

                if (transactionObject.getInitiatorTransactionKey() != null) {
                    this.transactionRepository.update(this.transactionObject);
                }
            }
        }
        logger.trace("doInBackground = {}", success);
        return success;
    }

    /**
     * Logs the exception as a payment error together with the transaction, the collected error
     * codes and the user.
     */
    private void logError(Exception e){
        logger.logError(LoggerEventEnum.ERROR_PAY, LoggerEventEnum.ERROR_PAY_INFO, transactionObject, e, errorsList,
            userModel, false);
    }

    /**
     * Interest means issuer instalments; otherwise, more than one instalment means merchant
     * instalments; otherwise there are none. For example, 3 instalments without interest gives
     * Merchant, and 1 without interest gives None.
     */
    private InstalmentTypeEnum getInstalmentTypeFromTransaction() {
        if(transactionObject.getInstalmentTransaction().interest) {
            return InstalmentTypeEnum.Issuer;
        }

        if(transactionObject.getInstalmentTransaction().count > 1) {
            return InstalmentTypeEnum.Merchant;
        }

        return InstalmentTypeEnum.None;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    /**
     * Only the one brand constant checked here forces a PIN for stripe reads, whatever the card
     * data says.
     */
    private boolean cardBrandRequiresPin() {
        return this.transactionObject.getCardBrand() == CardBrandEnum.SENFF;
    }

    /**
     * Used after a connectivity failure. Only a chip that asked for online authorization gets a
     * closing FNC; other cards need no further pinpad step.
     */
    private void handleConnectivityErrorFlowEnd(GocResponseCommand gocResponseCommand) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        if (this.isAnIccTransactionAndNeededToGoOnline(gocResponseCommand))
            this.finishConnectivityErrorFlowWithIccCard();

    }

    /**
     * True only for chip transactions whose GOC decision asked for online authorization; a null
     * response, as in stripe reads, gives false.
     */
    protected boolean isAnIccTransactionAndNeededToGoOnline(GocResponseCommand gocResponseCommand) {
        return gocResponseCommand != null && gocResponseCommand.getDecision() == GocResponseCommand.Decision.TRANSACTION_REQUIRES_ONLINE_AUTHORIZATION.getValue();
    }

    /**
     * Sends FNC with an empty script and a failed host status, then shows the message for the
     * card's final decision. A failed FNC request, or an unknown decision, shows the
     * communication-error text.
     */
    private void finishConnectivityErrorFlowWithIccCard() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        FncResponseCommand fncResponse = this.callFncCommand("", false);
        String message;
        if (fncResponse.sucessInRequest()) {
            switch(fncResponse.getDecision()) {
                case 0:
                    message = this.pinpadFeedbackMessages.get(PinpadFeedback.APPROVED);
                    break;
                case 1:
                    message = this.pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_CARD);
                    break;
                case 2:
                    message = this.pinpadFeedbackMessages.get(PinpadFeedback.DENIED_BY_NET);
                    break;
                default:
                    message = this.pinpadFeedbackMessages.get(PinpadFeedback.COMMUNICATION_ERROR);
            }
        } else {
            message = this.pinpadFeedbackMessages.get(PinpadFeedback.COMMUNICATION_ERROR);
        }

        this.callRmcCommand(message);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);

        if (!this.isCvvPrompt(values)) {
            return;
        }

        final Context context = this.getContext();

        // Converts 20 dp to pixels for the current screen, rounding to the nearest pixel by adding
        // 0.5 before the cast.
        final int horizontalPadding = (int) ((20 * context.getResources().getDisplayMetrics().density) + 0.5f);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        final EditText input = new EditText(context);

        // Numeric keyboard, with at most 4 characters typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(4);
        input.setFilters(inputFilters);

        ll.addView(input);

        this.alertDialogBuilder.setTitle(com.library.R.string.cvv_prompt_title);
        this.alertDialogBuilder.setMessage(com.library.R.string.cvv_prompt_message);
        this.alertDialogBuilder.setView(ll);
        // Confirm stores the typed CVV on the transaction and wakes the waiting worker.
        this.alertDialogBuilder.setPositiveButton(com.library.R.string.cvv_prompt_positive_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cvvPromptDone = true;
                transactionObject.setCvv(input.getText().toString());
                synchronized (TransactionProvider.this) {
                    TransactionProvider.this.notify();
                }
            }
        });

        // Dismiss also fires after a confirm; the cvvPromptDone check keeps that case from being
        // counted as a cancel, while still notifying the worker.
        this.alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                synchronized (TransactionProvider.this) {
                    if (!cvvPromptDone) {
                        dismissedCvvPrompt = true;
                        cvvPromptDone = true;
                    }
                    TransactionProvider.this.notify();
                }
            }
        });

        this.alertDialogBuilder.show();
    }

    /**
     * Only the first progress value is checked, and it must be the exact marker string.
     */
    private boolean isCvvPrompt(Object[] values) {
        return values[0] instanceof String && values[0].equals(CCV_PROMPT);
    }

    /**
     * Tells listeners that the card should be removed, then shows the message on the pinpad while
     * it waits for the removal.
     */
    protected void callRmcCommand(String message) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        sendAction(Action.TRANSACTION_REMOVE_CARD);
        this.commandController.sendRmcCommand(message);
    }

    /**
     * Sends FNC with the host communication result and the action code from the authorization, if
     * there is one. When scriptResult has content, the tag list from appendTags1 goes in the first
     * argument and scriptResult in the second; when it is null or empty, both are sent as empty
     * strings. A failed status is recorded through discoverError but is still returned, so callers
     * must check it.
     */
    protected FncResponseCommand callFncCommand(String scriptResult, boolean hostResponded) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        String msg = "";
        String scriptResultFinal = "";

        if (scriptResult != null && !scriptResult.isEmpty()) {
            scriptResultFinal = this.appendTags1();
        } else {
            scriptResult = scriptResultFinal;
        }
        if (transactionObject.getCommandActionCode() != null && !transactionObject.getCommandActionCode().isEmpty()) {
            msg = transactionObject.getCommandActionCode();
        }
        // hostResponded true is sent as OK and false as FAIL, which lets the chip tell a decline
        // from a network failure.
        FncRequestCommand.AuthorizerCommunicationStatus status = hostResponded ? FncRequestCommand.AuthorizerCommunicationStatus.OK : FncRequestCommand.AuthorizerCommunicationStatus.FAIL;

        FncResponseCommand response = this.commandController.sendFncCommand(scriptResultFinal, scriptResult, status, msg);
        if (!response.sucessInRequest()) {
            this.discoverError(response.getStatus());
        }

        return response;
    }

    private GpnResponseCommand callGpnCommand(Long amount) throws CommandResponseException, DeviceConnectionAbortedException, CardReadTimeoutException {
        // Amounts of up to 7 digits, that is up to 9.999.999 cents, fit after a "VALOR:" label
        // with the value padded to 10 chars. Longer amounts drop the label and are padded to 16
        // chars on the right. Either way "senha:" follows; for example, 1500 becomes 15,00 and is
        // left-padded to 10 chars.
        String amountText;
        if (amount.toString().length() <= 7) {
            amountText = "VALOR:" + this.padLeft(getValue(amount), ' ', 10) + "senha:";
        } else {
            amountText = this.padRight(getValue(amount), ' ', 16) + "senha:";
        }

        List<GpnEntry> entries = Collections.singletonList(new GpnEntry(4L, 12L, amountText));
        // Passing this as the listener lets the pinpad report PIN entry through showProgress. The
        // acquirer index comes from the acquirer that getPinpadAcquirer set.
        GpnResponseCommand response = this.commandController.sendGpnCommand(
            3L,
            Long.parseLong(pinpadObject.getPinpadAcquirer().getAcqidx()),
            "00000000000000000000000000000000",
            ExtGcrResponseCommandKt.getDecryptedPanCard(gcrResponseCommand),
            entries,
            this
        );

        if (!response.sucessInRequest()) {
            this.discoverError(response.getStatus());
            throw new CommandResponseException("You got error: " + response.getStatus() + " in your request. Check the documentation for more details.");
        }

        return response;
    }

    /**
     * Runs the chip's offline processing and PIN step for the amount in cents, asking for the tag
     * list built by appendTags1. A failed status is recorded and then thrown, so callers get only
     * successful responses.
     */
    private GocResponseCommand callGocCommand(Long amount) throws CommandResponseException, DeviceConnectionAbortedException, CardReadTimeoutException {
        GocResponseCommand response = this.commandController.sendGocCommand(
            amount,
            0L,
            false,
            true,
            3L,
            Long.parseLong(pinpadObject.getPinpadAcquirer().getAcqidx()),
            "0",
            true,
            "0",
            0,
            "0",
            0,
            false,
            "R$0,01",
            "PIN:",
            this.appendTags1(),
            gcrResponseCommand.getAcqidx(),
            this
        );

        if (!response.sucessInRequest()) {
            this.discoverError(response.getStatus());
            throw new CommandResponseException("You got error: " + response.getStatus() + " in your request. Check the documentation for more details.");
        }

        return response;
    }

    /**
     * Reads the card and recovers from several pinpad statuses by calling itself again, so callers
     * get only a successful response or an exception. ignoreCtls blocks the contactless interface
     * for this transaction type, ctlsEnabled is passed through to the pinpad, and retryCtlsCount
     * counts failed contactless attempts.
     */
    private GcrResponseCommand sendGcrCommand(boolean ignoreCtls, boolean ctlsEnabled, int retryCtlsCount) throws Exception {
        String tableVersion = Stone.getTablesVersion(this.getContext());
        logger.info("tableVersion = {}", tableVersion);
        int type = 0;
        String trxType = "";

        // Credit is type 1 with code "01", voucher is 3 with "00", and every other type is sent as
        // debit, 2 with "02". The default label sits between the cases, but switch matching is by
        // value, so the order does not change the result.
        switch (transactionObject.getTypeOfTransactionEnum()) {
            case CREDIT:
                type = TYPE_CREDIT;
                trxType = "01";
                break;
            default:
                type = TYPE_DEBIT;
                trxType = "02";
                break;
            case VOUCHER:
                type = TYPE_VOUCHER;
                trxType = "00";
                break;
        }
        List<String> forbiddenInterfaces = new ArrayList<String>();
        String tagsTrxType = "08" + trxType;

        // When contactless is ignored, the type tag is listed as a forbidden interface and type 0
        // is sent in its place.
        if (ignoreCtls) {
            forbiddenInterfaces.add(tagsTrxType);
        }

        GcrResponseCommand response = this.commandController.sendGcrCommand(
            tableVersion,
            pinpadObject.getPinpadAcquirer().getAcqidx(),
            Long.parseLong(transactionObject.getAmount()),
            ignoreCtls ? 0 : type,
            forbiddenInterfaces,
            ctlsEnabled
        );

        if (!response.sucessInRequest()) {
            Integer statusCode = response.getStatus();

            if (statusCode == null) {
                errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
                throw new CommandResponseException("Error to get command status from pinpad.");
            } else {
                // An invalid or blocked card is shown with its own pinpad message and recorded
                // through discoverError.
                if (statusCode == StatusCommand.INVALID_CARD || statusCode == StatusCommand.CARD_BLOCKED) {
                    try {
                        PinpadFeedback feedback = ExtStatusCommandKt.toPinpadFeedback(statusCode);
                        this.callRmcCommand(this.pinpadFeedbackMessages.get(feedback));
                        this.discoverError(statusCode);
                        throw new CommandResponseException("You got error: " + response.getStatus() + " in your request. Check the documentation for more details.");
                    } catch (Exception e) {
                        errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
                        throw new CommandResponseException("The currency status (" + statusCode + ") was not expected in this case.");
                    }
                } else if (eligibleToFallback(statusCode)) {
                    // A chip with no usable application, on a read that had contactless off, is
                    // tried again with contactless allowed before any fallback starts.
                    if (statusCode == StatusCommand.ICC_EMV_WITHOUT_AVAILABLE_APPLICATION && ignoreCtls) {
                        return this.sendGcrCommand(false, ctlsEnabled, retryCtlsCount);
                    } else {
                        this.callRmcCommand(this.pinpadFeedbackMessages.get(PinpadFeedback.CARD_INVALIDATED));

                        boolean allowsT2Fallback;
                        // A stripe read error does not allow the track-2 fallback; every other
                        // fallback-eligible status does.
                        if (statusCode == StatusCommand.MAGNETIC_CARD_ERROR) {
                            allowsT2Fallback = false;
                        } else {
                            allowsT2Fallback = true;
                        }
                        // The fallback controller decides the next step, and the matching error
                        // codes are recorded; the read still fails here, and the caller must start
                        // a new attempt.
                        this.handleFallbackResponse(this.fallbackController.handleFallbackFlowAndReturnResponse(allowsT2Fallback));
                        throw new CommandResponseException("You got error: " + response.getStatus() + " in your request. Check the documentation for more details.");
                    }
                } else if(statusCode == StatusCommand.DIFFERENT_TABLES_EMV) {
                    // When the pinpad's EMV tables differ, they are reloaded and the same read is
                    // repeated with unchanged arguments.
                    new LoadTablesController(pinpadObject, errorsList, this.getContext()).loadTables();
                    return this.sendGcrCommand(ignoreCtls, ctlsEnabled, retryCtlsCount);
                } else if(statusCode == StatusCommand.CDCVM) {
                    sendAction(Action.TRANSACTION_REQUIRES_CARDHOLDER_TO_CHECK_DEVICE);
                    Thread.sleep(3000);
                    this.commandController.sendDspCommand(this.pinpadFeedbackMessages.get(PinpadFeedback.CARD_READ_OK_REMOVE_CARD));
                    Thread.sleep(7000);
                    return this.sendGcrCommand(false, true, 0);
                } else if (isCtlsError(statusCode)) {
                    // Contactless errors are retried after 3 s until the counter reaches 2. For
                    // example, from 0 the first error gives 1 and a retry, and the second gives 2,
                    // which sends SWITCH_INTERFACE and retries with ctlsEnabled false.
                    int maxCtlsTries = 2;
                    ++retryCtlsCount;
                    if(retryCtlsCount >= maxCtlsTries) {
                        sendAction(Action.SWITCH_INTERFACE);
                        return this.sendGcrCommand(false, false, retryCtlsCount);
                    }
                    Thread.sleep(3000);
                    return this.sendGcrCommand(false, ctlsEnabled, retryCtlsCount);
                } else {
                    this.discoverError(statusCode);
                    throw new CommandResponseException("You got error: " + response.getStatus() + " in your request. Check the documentation for more details.");
                }
            }
        }

        return response;
    }

    /**
     * Card read statuses that lead to the fallback handling in sendGcrCommand, or, for a chip with
     * no application, to a contactless retry.
     */
    private boolean eligibleToFallback(Integer statusCode) {
        return statusCode == StatusCommand.MAGNETIC_CARD_ERROR ||
                statusCode == StatusCommand.ICC_NOT_FOUND ||
                statusCode == StatusCommand.COMMUNICATION_ICC_OR_CTLS_ERROR ||
                statusCode == StatusCommand.INVALID_CARD ||
                statusCode == StatusCommand.ICC_WITH_PROBLEM ||
                statusCode == StatusCommand.INVALID_DATAS_IN_ICC ||
                statusCode == StatusCommand.HIGH_ICC_EMV_ERROR ||
                statusCode == StatusCommand.ICC_EMV_WITHOUT_AVAILABLE_APPLICATION;
    }

    /**
     * Contactless statuses that use the retry counter in sendGcrCommand instead of failing at
     * once.
     */
    private boolean isCtlsError(Integer statusCode) {
        return statusCode == StatusCommand.COMMUNICATION_BETWEEN_TERMINAL_CTLS_ERROR ||
                statusCode == StatusCommand.INVALID_CTLS ||
                statusCode == StatusCommand.CTLS_WITH_PROBLEM ||
                statusCode == StatusCommand.CTLS_WITHOUT_APPLICATION_AVAILABLE ||
                statusCode == StatusCommand.APPLICATION_SELECTED_CANT_BE_USED ||
                statusCode == StatusCommand.CTLS_SWITCH_INTERFACE;
    }

    /**
     * Turns the fallback controller's answer into error codes for the caller. An ICC attempts
     * timeout logs only, and any answer not listed counts as INTERNAL_ERROR.
     */
    private void handleFallbackResponse(FallbackController.FallbackResponse fallbackResponse) {
        switch (fallbackResponse) {
            case ON_FALLBACK_CONTROLLER_RUN:
                logger.debug("onFallbackControllerRun()");
                this.errorsList.add(ErrorsEnum.CARD_READ_ERROR);
                break;
            case RETRY_TRANSACTION:
                logger.debug("retryTransaction()");
                this.errorsList.add(ErrorsEnum.CARD_READ_ERROR);
                break;
            case ON_FALLBACK_START:
                logger.debug("onFallbackStart()");
                this.errorsList.add(ErrorsEnum.CARD_READ_ERROR);
                this.errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_STARTED);
                break;
            case ICC_ATTEMPTS_TIMEOUT:
                logger.debug("iccAttemptsTimeout()");
                break;
            case MAG_ATTEMPTS_TIMEOUT:
                logger.debug("magAttemptsTimeout()");
                this.errorsList.add(ErrorsEnum.CARD_READ_ERROR);
                this.errorsList.add(ErrorsEnum.TRANSACTION_FALLBACK_TIMEOUT);
                break;
            default:
                logger.debug("fallbackFlowFinishedWithError()");
                this.errorsList.add(ErrorsEnum.INTERNAL_ERROR);
                break;
        }
    }

    @Override
    protected void runInternalsValidations() throws ValidationException {
        super.runInternalsValidations();
        if (GlobalInformations.getPinpadListSize() == 0) {
            this.errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
            throw new ValidationException("Connection not found with Pinpad. Try call BluetoothConnectionProvider.");
        } else {
            // The read timeout is set before the probe command, so the probe and later commands
            // use it.
            this.commandController.setCommandReaderTimeout(300);

            try {
                if (!this.commandController.sendDspCommand(this.pinpadFeedbackMessages.get(PinpadFeedback.PROCESSING)).sucessInRequest()) {
                    this.errorsList.add(ErrorsEnum.TIME_OUT);
                    throw new ValidationException("Connection not found with Pinpad. Try call BluetoothConnectionProvider.");
                }
            } catch (DeviceConnectionAbortedException e) {
                this.errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
                throw new ValidationException("Connection not found with Pinpad. Try call BluetoothConnectionProvider.");
            } catch (Exception e) {
                this.errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
                throw new ValidationException("Connection not found with Pinpad. Try call BluetoothConnectionProvider.");
            }
        }
    }

    private boolean isRequiredPin() {
        return this.gcrResponseCommand.needPassword();
    }

    /**
     * Merges the given texts into the defaults; types that are not given keep their current text.
     */
    public void setPinpadFeedbackMessages(Map<PinpadFeedback, String> pinpadFeedbackMessages) {
        this.pinpadFeedbackMessages.putAll(pinpadFeedbackMessages);
    }

    public void setPinpadFeedbackMessage(PinpadFeedback pinpadFeedback, String message) {
        this.pinpadFeedbackMessages.put(pinpadFeedback, message);
    }

    /**
     * Fixed list of EMV tags followed by the brand's extra ICC tags in order. brandData must
     * already be set, so this works only after the card has been read.
     */
    protected String appendTags1() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("5F2A82959A9C9F029F109F1A9F269F339F369F379F279F349F6E");
        String[] extraIccRelatedTags = this.brandData.getExtraIccRelatedTags();

        for (String s : extraIccRelatedTags) {
            stringBuilder.append(s);
        }

        return stringBuilder.toString();
    }

    /**
     * Inserts padChar at the front until the string is length chars long; a string that is already
     * that long or longer is returned unchanged. For example, "15,00" with length 10 becomes five
     * spaces followed by "15,00".
     */
    private String padLeft(String s, char padChar, int length) {
        StringBuilder sb = new StringBuilder(s);

        for (int i = 0; i < length; ++i) {
            if (sb.length() < length) {
                sb.insert(0, padChar);
            }
        }

        return sb.toString();
    }

    /**
     * Same as padLeft, but appends at the end; longer input is not truncated.
     */
    private String padRight(String s, char padChar, int length) {
        StringBuilder sb = new StringBuilder(s);

        for (int i = 0; i < length; ++i) {
            if (sb.length() < length) {
                sb.append(padChar);
            }
        }

        return sb.toString();
    }

    public TransactionObject getTransactionObject() {
        return transactionObject;
    }

    /**
     * Looks for the acquirer first on the in-memory pinpad, then in the stored record for its MAC
     * address, and only then asks the device; the probed acquirer is saved so later transactions
     * skip the probe.
     */
    private void getPinpadAcquirer() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        if (this.pinpadObject.getPinpadAcquirer() == null) {
            PinpadDAO pinpadDAO = new PinpadDAO(this.getContext());

            PinpadObject storedPinpad = pinpadDAO.getPinpadFromBase(this.pinpadObject.getMacAddress());

            this.pinpadObject.setPinpadAcquirer(storedPinpad.getPinpadAcquirer());

            if (this.pinpadObject.getPinpadAcquirer() == null) {
                this.pinpadObject.setPinpadAcquirer(this.checkIfPinpadHasKey());
                pinpadDAO.updatePinpad(this.pinpadObject);
            }
        }

    }

    /**
     * Asks the pinpad for a key serial number under the default acquirer's index and, if there is
     * none, under the second acquirer's index. If neither has one, PINPAD_WITHOUT_KEY is recorded
     * but the second acquirer is still returned.
     */
    private Acquirer checkIfPinpadHasKey() throws DeviceConnectionAbortedException, CardReadTimeoutException {
        Acquirer acquirer = Acquirer.STONE;
        GduResponseCommand gduResponseCommand = this.callGduCommand(Integer.parseInt(acquirer.getAcqidx()));

        if (gduResponseCommand.getKsn() == null) {
            acquirer = Acquirer.ELAVON;
            gduResponseCommand = this.callGduCommand(Integer.parseInt(acquirer.getAcqidx()));

            if (gduResponseCommand.getKsn() == null) {
                this.errorsList.add(ErrorsEnum.PINPAD_WITHOUT_KEY);
                logger.error("getPinpadAcquirer: This device doesn't have acquirer index of Stone or Elavon.");
            }
        }

        return acquirer;
    }

    private GduResponseCommand callGduCommand(int acqIdx) throws DeviceConnectionAbortedException, CardReadTimeoutException {
        return this.commandController.sendGduCommand(acqIdx, 3);
    }

    /**
     * Returns the first candidate app whose transaction type name matches, or null for empty input
     * or no match, which means no CVV prompt.
     */
    private CandidateAppInfo getApplicationInfo(String transactionTypeName, List<CandidateAppInfo> candidateAppInfoList) {
        if(transactionTypeName == null || transactionTypeName.isEmpty() || candidateAppInfoList == null || candidateAppInfoList.isEmpty()) {
            return null;
        }
        for(CandidateAppInfo candidateAppInfo : candidateAppInfoList) {
            if(candidateAppInfo.getTransTypeEnum().name().equals(transactionTypeName)) {
                return candidateAppInfo;
            }
        }
        return null;
    }

    private boolean selectedApplicationRequiresCVV(CandidateAppInfo candidateAppInfo) {
        return candidateAppInfo != null && candidateAppInfo.isPromptCvv();
    }

    @Override
    public void showProgress() {
        callPublishProgressSendAction("Aguardando a senha..", Action.TRANSACTION_WAITING_PASSWORD);
    }

    /**
     * Parses a TLV hex string into a map keyed by tag, such as "84" for the AID used above.
     */
    private Map<String, String> getTlvData(String tlv) {
        return SharedLibraryUtils.getTlvAsMap(tlv);
    }

    /**
     * Stops the fallback flow only if it is starting or already running, so a stripe fallback read
     * ends the fallback sequence.
     */
    private void stopFallbackFlowIfNeeded() {
        if (this.fallbackController.fallbackStartingOrStarted()) {
            this.fallbackController.stopFallbackFlow();
        }

    }

    private boolean isPinRequired() {
        return this.isRequiredPin() || this.cardBrandRequiresPin();
    }

    /**
     * Each handler wraps a logging method in a Kotlin function object that the base class calls;
     * returning null is how Java code gives back Unit here.
     */
    private void handleProviderCallback() {
        this.handleProviderStartCallback();
        this.handleProviderSuccessCallback();
        this.handleProviderErrorCallback();
    }

    private void handleProviderSuccessCallback() {
        this.onSuccessCallback = new Function0<Unit>() {
            public Unit invoke() {
                TransactionProvider.this.sendEventsOnSuccessCallback();
                return null;
            }
        };
    }

    private void handleProviderStartCallback() {
        this.onStartCallback = new Function0<Unit>() {
            public Unit invoke() {
                TransactionProvider.this.sendEventsOnStartCallback();
                return null;
            }
        };
    }

    private void handleProviderErrorCallback() {
        this.onErrorCallback = new Function1<List<ErrorsEnum>, Unit>() {
            public Unit invoke(List<ErrorsEnum> list) {
                TransactionProvider.this.sendEventsOnErrorCallback();
                return null;
            }
        };
    }

    /**
     * Logs the payment result with the final pinpad message and closes the attempt event opened by
     * the start callback.
     */
    private void sendEventsOnSuccessCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_PAY_OK, this.feedbackMessage, transactionObject,
            errorsList, userModel, false);
        logger.endEvent(LoggerEventEnum.EVENT_ATTEMPT_PAY, this.feedbackMessage, transactionObject, errorsList, userModel, false);
    }

    /**
     * Opens the payment attempt event that the success and error callbacks close.
     */
    private void sendEventsOnStartCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_ATTEMPT_PAY, null, this.transactionObject, errorsList, userModel, false, true);
    }

    /**
     * Logs with the current message and error list, then closes the attempt event, so each attempt
     * is closed on both the success and the error path.
     */
    private void sendEventsOnErrorCallback() {
        logger.logInfo(LoggerEventEnum.EVENT_PAY_OK, this.feedbackMessage, transactionObject, errorsList, userModel, false);
        logger.endEvent(LoggerEventEnum.EVENT_ATTEMPT_PAY, this.feedbackMessage, this.transactionObject, errorsList, userModel, false);
    }
}
