/*
 * Builds the authorisation request message sent for a card payment. createAuthorisationRequest
 * creates the nested header, context, environment, POI and transaction sections in turn. It fills
 * them from the PaymentInfo read from the pinpad, the stored TransactionObject and the device
 * information, and maps pinpad enums and codes onto message enums with the private helpers below.
 * Track data, cardholder identification, sequence number validation, the system name and
 * transaction id generation come from inherited XmlBuilder helpers. Each call returns a new,
 * independent request object.
 */
package stone.providers;

import android.os.Build;

import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentInfo;
import br.com.calnolio.payment.domain.enums.TransTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import stone.application.xml.classes.AcceptorAuthorisationRequest;
import stone.application.xml.classes.AcceptorAuthorisationRequestData;
import stone.application.xml.classes.AuthorisationRequestData;
import stone.application.xml.classes.CardData;
import stone.application.xml.classes.ContextData;
import stone.application.xml.classes.Enviroment;
import stone.application.xml.classes.GenericIdentification;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.MerchantData;
import stone.application.xml.classes.PaymentContextData;
import stone.application.xml.classes.PlainCardData;
import stone.application.xml.classes.PoiData;
import stone.application.xml.classes.RecurringTransactionData;
import stone.application.xml.classes.SaleContextData;
import stone.application.xml.classes.SponsoredMerchant;
import stone.application.xml.classes.TransactionData;
import stone.application.xml.classes.TransactionDetailsData;
import stone.application.xml.classes.TransactionIdentificationData;
import stone.application.xml.enums.AccountTypeEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.application.xml.enums.MessageFunctionCodeEnum;
import stone.application.xml.enums.PoiCardDataReadingCodeEnum;
import stone.controllers.ContactlessSwitchInterfaceController;
import stone.database.transaction.TransactionObject;
import stone.utils.Stone;
import stone.utils.pal.PalTransactionParser;

public class POSXmlBuilder extends XmlBuilder {

    /**
     * Upper bound on the initiating party short name taken from the command string.
     */
    static final int MAX_SHORTNAME_SIZE = 35;

    public POSXmlBuilder() {
    }

    /**
     * Both pinpadInfo and transactionObject are dereferenced without null checks, so neither may
     * be null. A transaction type other than credit, debit or voucher makes the call throw.
     */
    public AcceptorAuthorisationRequest createAuthorisationRequest(String command, String serialNumber, PaymentInfo pinpadInfo, TransactionObject transactionObject) {
        AcceptorAuthorisationRequest command_authorisation_request = new AcceptorAuthorisationRequest();

        // Gives the current year and month as the expiry fallback when the pinpad supplies no
        // expiry date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

        command_authorisation_request.setData(new AcceptorAuthorisationRequestData());
        GenericIdentification initParty = new GenericIdentification();
        // Truncates the command to at most 35 characters: a 50-character command keeps its first
        // 35, and a 10-character one is used whole.
        initParty.setShortName(command.substring(0, Math.min(MAX_SHORTNAME_SIZE, command.length())));
        initParty.setIdentification(serialNumber);

        command_authorisation_request.getData().setHeader(new Header());
        command_authorisation_request.getData().getHeader().setMessageFunction(MessageFunctionCodeEnum.AuthorisationRequest);

        command_authorisation_request.getData().getHeader().setProtocolVersion("2.0");

        command_authorisation_request.getData().getHeader().setInitiatingParty(initParty);

        command_authorisation_request.getData().setAuthorisationRequest(new AuthorisationRequestData());

        command_authorisation_request.getData().getAuthorisationRequest().setContext(new ContextData());

        command_authorisation_request.getData().getAuthorisationRequest().getContextData().setPaymentContext(new PaymentContextData());

        command_authorisation_request.getData().getAuthorisationRequest().getContextData().getPaymentContext().setCardDataEntryMode(getEntryMode(pinpadInfo.getCardEntryMode()));

        // The controller can force the fallback indicator to true for this amount; otherwise the
        // transaction's own fallback flag is copied.
        if (ContactlessSwitchInterfaceController.INSTANCE.shouldNotifySwitchInterfaceToAuthoriser(transactionObject.getAmount())) {
            command_authorisation_request.getData().getAuthorisationRequest().getContextData().getPaymentContext().setFallbackIndicator(true);
        } else {
            command_authorisation_request.getData().getAuthorisationRequest().getContextData().getPaymentContext().setFallbackIndicator(transactionObject.isFallbackTransaction());
        }

        SaleContextData saleContext = new SaleContextData();
        saleContext.sponsoredMerchant = new SponsoredMerchant();

        saleContext.sponsoredMerchant.city = transactionObject.getSubMerchantCity();
        saleContext.sponsoredMerchant.postalAddress = transactionObject.getSubMerchantPostalAddress();
        saleContext.sponsoredMerchant.streetName = transactionObject.getSubMerchantAddress();
        saleContext.sponsoredMerchant.registeredIdentifier = transactionObject.getSubMerchantRegisteredIdentifier();
        saleContext.sponsoredMerchant.taxIdentificationNumber = transactionObject.getSubMerchantTaxIdentificationNumber();

        command_authorisation_request.getData().getAuthorisationRequest().getContextData().setSaleContext(saleContext);

        Enviroment enviroment = new Enviroment();

        enviroment.setCard(new CardData());

        PlainCardData plainCardData = new PlainCardData();

        plainCardData.setPan(pinpadInfo.getCardPan());
        // The raw sequence number passes through the inherited validator before it is stored.
        plainCardData.setCardSequenceNumber(validateSequenceNumber(pinpadInfo.getCardSequenceNumber()));

        // The pinpad expiry is reformatted from YYMM to 20YY-MM; without one, the current year and
        // month are used.
        if (pinpadInfo.getCardExpireDate() != null)
            plainCardData.setExpiryDate(formatExpDate(pinpadInfo.getCardExpireDate()));
        else
            plainCardData.setExpiryDate(sdf.format(new Date()));

        // Track 2 is added only when it has non-blank content, and it is trimmed first, so
        // whitespace-only data produces no track entry.
        if (pinpadInfo.getCardTrack2Data() != null && !pinpadInfo.getCardTrack2Data().trim().equals("")) {
            plainCardData.getTrackData().add(createTrackData(2, pinpadInfo.getCardTrack2Data().trim()));
        }

        enviroment.getCard().setPlainCardData(plainCardData);

        // The PAL authentication method is converted to the message's authentication method code
        // and combined with the encrypted PIN and KSN.
        enviroment.setCardholderIdentification(generateCardholderIdentificationData(pinpadInfo.getEncryptedPin(), pinpadInfo.getKsn(), PalTransactionParser.INSTANCE.parsePalAuthMethodToAuthenticationMethodCodeEnum(pinpadInfo.getAuthMethodEnum())));

        enviroment.setMerchant(new MerchantData());

        enviroment.getMerchant().setIdentification(new GenericIdentification());

        // The merchant address reuses the sub-merchant street address set on the sponsored
        // merchant above.
        enviroment.getMerchant().address = transactionObject.getSubMerchantAddress();

        enviroment.getMerchant().getIdentification().setIdentification(transactionObject.getSaleAffiliationKey());

        if (transactionObject.getShortName() != null) {
            enviroment.getMerchant().getIdentification().setShortName(transactionObject.getShortName());
        }

        PoiData poiData = new PoiData();

        // POI identification, provider and serial number all come from the device registered with
        // the Stone class.
        poiData.getComponent().getIdentification().setIdentification(Stone.getSelveTixDevice().getSelveTixDeviceInfo().getFullDeviceName());
        poiData.getComponent().getIdentification().setProviderIdentification(Stone.getSelveTixDevice().getSelveTixDeviceInfo().getManufacturerName());
        poiData.getComponent().getIdentification().setSerialNumber(Stone.getSelveTixDevice().getSelveTixSerialNumber());

        // The status is the Android release string with an "SO-" prefix.
        poiData.getComponent().getStatus().setStatus("SO-" + Build.VERSION.RELEASE);

        poiData.setSystemName(getSystemName());

        command_authorisation_request.getData().getAuthorisationRequest().setEnvironment(enviroment);

        command_authorisation_request.getData().getAuthorisationRequest().getEnvironment().setPoi(poiData);

        command_authorisation_request.getData().getAuthorisationRequest().setTransaction(new TransactionData());
        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().setTransactionCapture(transactionObject.isCapture());
        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().setMerchantCategoryCode(transactionObject.getSubMerchantCategoryCode());

        // An empty or null initiator key falls back to a newly generated identifier, so the field
        // is never left empty.
        String txId = transactionObject.getInitiatorTransactionKey() != null && transactionObject.getInitiatorTransactionKey().length() != 0
                ? transactionObject.getInitiatorTransactionKey()
                : XmlBuilder.Companion.initrTxIdGenerator();

        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().setInitiatorTransactionIdentification(txId);

        TransactionDetailsData detailsData = new TransactionDetailsData();

        detailsData.setAccountType(getAccountType(pinpadInfo.getTransactionType()));
        detailsData.setCurrency(986);
        detailsData.setIccRelatedData(pinpadInfo.getIccRelatedData());
        detailsData.setTotalAmount(pinpadInfo.getAmount());

        RecurringTransactionData recurringTransactionData = new RecurringTransactionData();

        // The instalment type string and the instalment count from the pinpad become the recurring
        // transaction data.
        recurringTransactionData.setInstalmentType(getTypeOfInstallment(pinpadInfo.getInstallmentsType()));
        recurringTransactionData.setTotalNumberOfPayments(pinpadInfo.getInstallmentsCount());

        detailsData.setRecurringTransaction(recurringTransactionData);

        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().setTransactionDetails(detailsData);

        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().setTransactionIdentification(new TransactionIdentificationData());

        // Date and time are formatted from two separate Date instances and joined with "T".
        String date = Stone.FORMAT_DATE.format(new Date()) + "T" + Stone.FORMAT_HOUR.format(new Date());

        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().getTransactionIdentification().setTransactionDateTime(date);

        // A random UUID without hyphens gives a 32-character hex reference, unique per request.
        command_authorisation_request.getData().getAuthorisationRequest().getTransaction().getTransactionIdentification().setTransactionReference(UUID.randomUUID().toString().replace("-", ""));

        return command_authorisation_request;
    }

    /**
     * Expects at least four characters in YYMM order: input "AABB" becomes "20AA-BB". A shorter
     * input throws StringIndexOutOfBoundsException.
     */
    private String formatExpDate(String pinpadCardExpireDate) {
        return "20" + pinpadCardExpireDate.substring(0, 2) + "-" + pinpadCardExpireDate.substring(2, 4);
    }

    /**
     * "NONE" and "MCHT" map to None and Merchant, and "ISSR" or any unknown value maps to Issuer.
     * A null string throws NullPointerException from the string switch.
     */
    private InstalmentTypeEnum getTypeOfInstallment(String instalmentsType) {
        switch (instalmentsType) {
            case "NONE":
                return InstalmentTypeEnum.None;
            case "MCHT":
                return InstalmentTypeEnum.Merchant;
            case "ISSR":
            default:
                return InstalmentTypeEnum.Issuer;
        }
    }

    /**
     * ICC, MAG, PICC and PICC_MAG each map to a reading code; any other capture mode leaves the
     * result null.
     */
    private PoiCardDataReadingCodeEnum getEntryMode(CardInfo.CaptureModeEnum captureModeEnum) {
        PoiCardDataReadingCodeEnum result = null;
        switch (captureModeEnum) {
            case ICC:
                result = PoiCardDataReadingCodeEnum.ICC;
                break;

            case MAG:
                result = PoiCardDataReadingCodeEnum.MagneticStripe;
                break;

            case PICC:
                result = PoiCardDataReadingCodeEnum.EMVContactless;
                break;

            case PICC_MAG:
                result = PoiCardDataReadingCodeEnum.Contactless;
                break;
        }
        return result;
    }

    /**
     * Credit maps to CreditCard and both debit and voucher map to Checking. Any other type throws
     * RuntimeException naming the type.
     */
    private AccountTypeEnum getAccountType(TransTypeEnum type) {
        switch (type) {
            case CREDIT:
                return AccountTypeEnum.CreditCard;
            case DEBIT:
            case VOUCHER:
                return AccountTypeEnum.Checking;
            default:
                throw new RuntimeException("Unknown AccountType: " + type);
        }
    }

    /**
     * Delegates to the inherited overload with a null argument.
     */
    private String getAndroidBuildValues() {
        return getAndroidBuildValues(null);
    }

}
