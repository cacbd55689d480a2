/*
 * Builds the object trees for three acquirer messages from a stored transaction, pinpad command
 * responses and device details: authorisation requests, completion advices and cancellation
 * advices. Each create method makes a fresh top-level message, creates every nested object before
 * assigning into it, and returns the tree without serializing it; the deprecated wrappers hand
 * serialization off to XmlUtils. Private helpers turn SDK values (card reading type, transaction
 * type, instalment enum ordinal) into message enums and counts, and build the PIN and track
 * sub-blocks. The builder's only shared state is the currency code and two version strings set at
 * construction. The create methods are independent, so they can be called in any order.
 */
package stone.providers

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import stone.application.enums.InstalmentTransactionEnum
import stone.application.xml.classes.AcceptorAuthorisationRequest
import stone.application.xml.classes.AcceptorAuthorisationRequestData
import stone.application.xml.classes.AcceptorCancellationAdvice
import stone.application.xml.classes.AcceptorCancellationAdviceData
import stone.application.xml.classes.AcceptorCompletionAdvice
import stone.application.xml.classes.AcceptorCompletionAdviceData
import stone.application.xml.classes.AuthenticationData
import stone.application.xml.classes.AuthorisationRequestData
import stone.application.xml.classes.CancellationAdviceData
import stone.application.xml.classes.CardData
import stone.application.xml.classes.CardSecurityCodeData
import stone.application.xml.classes.CardholderIdentificationData
import stone.application.xml.classes.CardholderOnLinePINData
import stone.application.xml.classes.CompletionAdviceData
import stone.application.xml.classes.ContextData
import stone.application.xml.classes.EncryptedContentData
import stone.application.xml.classes.EncryptedPINBlockData
import stone.application.xml.classes.EnvelopedDataData
import stone.application.xml.classes.Enviroment
import stone.application.xml.classes.GenericIdentification
import stone.application.xml.classes.Header
import stone.application.xml.classes.KekData
import stone.application.xml.classes.KekIdentificationData
import stone.application.xml.classes.MerchantData
import stone.application.xml.classes.OriginalTransactionData
import stone.application.xml.classes.PaymentContextData
import stone.application.xml.classes.PlainCardData
import stone.application.xml.classes.PoiData
import stone.application.xml.classes.RecipientData
import stone.application.xml.classes.RecurringTransactionData
import stone.application.xml.classes.SaleContextData
import stone.application.xml.classes.SponsoredMerchant
import stone.application.xml.classes.TrackData
import stone.application.xml.classes.TransactionData
import stone.application.xml.classes.TransactionDetailsData
import stone.application.xml.classes.TransactionIdentificationData
import stone.application.xml.enums.AccountTypeEnum
import stone.application.xml.enums.AuthenticationMethodCodeEnum
import stone.application.xml.enums.ContentTypeEnum
import stone.application.xml.enums.InstalmentTypeEnum
import stone.application.xml.enums.MessageFunctionCodeEnum
import stone.application.xml.enums.PoiCardDataReadingCodeEnum
import stone.application.xml.enums.TransactionChannelCodeEnum
import stone.application.xml.enums.TransactionTypeEnum
import stone.database.transaction.TransactionObject
import stone.providers.commands.gcr.GcrResponseCommand
import stone.providers.commands.goc.GocResponseCommand
import stone.providers.commands.gpn.GpnResponseCommand
import stone.utils.LogUtils
import stone.utils.PinpadObject
import stone.utils.Stone
import stone.utils.StringUtils
import stone.utils.XmlUtils
import stone.utils.extensions.cancellationReason
import stone.utils.extensions.decrypt
import stone.utils.extensions.decryptedEmvData
import stone.utils.extensions.decryptedExpirationDate
import stone.utils.extensions.decryptedFirstTrack
import stone.utils.extensions.decryptedKeySerialNumber
import stone.utils.extensions.decryptedPanCard
import stone.utils.extensions.decryptedPinBlk
import stone.utils.extensions.decryptedSecondTrack
import stone.utils.extensions.decryptedThirdTrack

/**
 * Build the request to be sent to the STONE acquirer.
 */
open class XmlBuilder {

    /**
     * Set once in init as "Android=" plus the SDK version. It is sent as the POI identification of
     * cancellation advices, and subclasses may reassign it because it is a protected var.
     */
    protected var sdkVersion: String
    /**
     * Same SDK version as sdkVersion, but joined with a space instead of "=". Only authorisation
     * requests put it in the POI systemName; cancellations use getAndroidBuildValues instead.
     */
    val systemName: String
    /**
     * Numeric currency code written into the transaction details of all three message types, so
     * every message this builder produces carries the same currency.
     */
    private val currency = 986

    /**
     * Both strings read the SDK version once, at construction, so a builder made earlier keeps
     * reporting the version that was current when it was created.
     */
    init {
        sdkVersion = "Android=" + Stone.getSdkVersion()
        systemName = "Android " + Stone.getSdkVersion()
    }

    @Deprecated(
        message = "Use stone.utils.XmlUtils",
        replaceWith = ReplaceWith("XmlUtils.deserializeXml(classArray, xml)", "stone.utils.XmlUtils")
    )
    /**
     * Kept for source compatibility only; it passes its arguments unchanged to XmlUtils and
     * returns that result.
     */
    fun deserializeXml(classArray: Array<Class<out Any>>, xml: String): Any {
        return XmlUtils.deserializeXml(classArray, xml)
    }

    @Deprecated(
        message = "Use stone.utils.XmlUtils",
        replaceWith = ReplaceWith("XmlUtils.serializeObject(classArray, objectToSerialize)", "stone.utils.XmlUtils")
    )
    /**
     * Same pass-through as deserializeXml, for the opposite direction.
     */
    fun serializeObject(
        classArray: Array<Class<out Any>>,
        objectToSerialize: Any
    ): String {
        return XmlUtils.serializeObject(classArray, objectToSerialize)
    }

    /**
     * Create the completion advice with the transaction information.
     */
    fun createAcceptorCompletionAdviceRequest(transaction: TransactionObject): AcceptorCompletionAdvice? {

        // The advice's data object has to exist before the header and body are attached to it near
        // the end of this method.
        val acceptorCompletionAdvice = AcceptorCompletionAdvice()
        acceptorCompletionAdvice.data = AcceptorCompletionAdviceData()

        // Unlike the authorisation request, this header gets no InitiatingParty; it carries only
        // the protocol version and the message function.
        val header = Header()
        header.protocolVersion = "2.0"
        header.messageFunction = MessageFunctionCodeEnum.CompletionAdvice

        // Only the merchant affiliation key is set on the environment here, with no POI or card
        // data, so the advice identifies the sale by merchant, stored reference and acquirer key
        // alone.
        val acceptorCompletionAdviceData = CompletionAdviceData()

        acceptorCompletionAdviceData.environment = Enviroment()
        acceptorCompletionAdviceData.environment.merchant = MerchantData()

        acceptorCompletionAdviceData.environment.merchant.identification = GenericIdentification()
        acceptorCompletionAdviceData.environment.merchant.identification.Identification =
                transaction.saleAffiliationKey

        acceptorCompletionAdviceData.transaction = TransactionData()
        acceptorCompletionAdviceData.transaction.transactionIdentification =
                TransactionIdentificationData()
        // Reuses the transaction's stored date and time rather than the current clock, joined ISO
        // style. For example, date "2020-01-02" and time "10:00:00" give "2020-01-02T10:00:00".
        acceptorCompletionAdviceData.transaction.transactionIdentification.transactionDateTime =
                transaction.date + "T" + transaction.time
        acceptorCompletionAdviceData.transaction.transactionIdentification.transactionReference =
                transaction.transactionReference

        // The acquirer transaction key is what ties this completion to the earlier authorisation.
        // Nothing checks it for null here, so a transaction without that key produces an advice
        // with an empty original-transaction key.
        acceptorCompletionAdviceData.transaction.originalTransaction =
                OriginalTransactionData()

        acceptorCompletionAdviceData.transaction.originalTransaction.acquirerTransactionKey =
                transaction.acquirerTransactionKey

        acceptorCompletionAdviceData.transaction.transactionDetails =
                TransactionDetailsData()
        // The amount is copied as stored on the transaction object, with no scaling or conversion.
        acceptorCompletionAdviceData.transaction.transactionDetails.currency = currency
        acceptorCompletionAdviceData.transaction.transactionDetails.totalAmount =
                transaction.amount

        // The header and body are attached last; every nested object has already been created, so
        // the returned tree has no null branches along these paths.
        acceptorCompletionAdvice.data.header = header
        acceptorCompletionAdvice.data.completionAdviceData = acceptorCompletionAdviceData

        return acceptorCompletionAdvice
    }

    /**
     * Create AcceptorAuthorisationRequest with ContextData and Data.
     *
     * @param clientAppName            the name of the Client Application
     * @param clientAppVersionName     the version name of the client application
     * @param gcrResponseCommand       a [GcrResponseCommand] object containing data from the debit or credit card
     * @param gocResponseCommand       a [GocResponseCommand] object containing the online PIN and EMV data, if any
     * @param transactionObject        a [TransactionObject] object containing
     * transaction data to be processed
     * @return AcceptorAuthorisationRequest to be processed by the STONE acquirer.
     */
    fun createAuthorisationRequest(
        clientAppName: String, clientAppVersionName: String,
        gcrResponseCommand: GcrResponseCommand, gocResponseCommand: GocResponseCommand?,
        gpnResponseCommand: GpnResponseCommand?, transactionObject: TransactionObject,
        pinpadObject: PinpadObject
    ): AcceptorAuthorisationRequest? {

        // Builds the full authorisation tree in a fixed order: header and initiating party,
        // payment and sale context, card data and tracks, cardholder PIN authentication, merchant,
        // POI, and finally the transaction details. Several inputs are dereferenced with !! or
        // converted in ways that throw: isCapture, instalmentTransaction, the transaction type
        // name and the card type. A missing or unmapped value therefore ends the build with an
        // exception instead of returning null.
        val acceptorAuthorisationRequest = AcceptorAuthorisationRequest()
        // Used only as a fallback expiry date when the card response has none; it renders the
        // current year and month, for example "2024-05".
        val dateFormat =
            SimpleDateFormat("yyyy-MM", Locale.getDefault())

        val initialParty = GenericIdentification()
        // The initiating party short name is cut to at most MAX_SHORTNAME_SIZE characters. A
        // 40-character app name keeps its first 35; a shorter name passes through unchanged.
        initialParty.shortName = clientAppName.take(MAX_SHORTNAME_SIZE)
        initialParty.identification = clientAppVersionName

        acceptorAuthorisationRequest.data = AcceptorAuthorisationRequestData()
        acceptorAuthorisationRequest.data.header = Header()
        acceptorAuthorisationRequest.data.header.messageFunction =
            MessageFunctionCodeEnum.AuthorisationRequest

        acceptorAuthorisationRequest.data.header.protocolVersion = "2.0"

        acceptorAuthorisationRequest.data.header.InitiatingParty = initialParty

        acceptorAuthorisationRequest.data.authorisationRequest = AuthorisationRequestData()

        acceptorAuthorisationRequest.data.authorisationRequest.context = ContextData()
        acceptorAuthorisationRequest.data.authorisationRequest.contextData.paymentContext =
            PaymentContextData()

        // Throws for any card type that getCardType does not map, so an unrecognised reading mode
        // aborts the whole request.
        acceptorAuthorisationRequest.data.authorisationRequest.contextData.paymentContext.cardDataEntryMode =
            getCardType(gcrResponseCommand.cardType)
        acceptorAuthorisationRequest.data.authorisationRequest.contextData.paymentContext.transactionChannel =
            TransactionChannelCodeEnum.MobilePOS
        // The fallback flag comes from the transaction object, not from the card response.
        acceptorAuthorisationRequest.data.authorisationRequest.contextData.paymentContext.fallbackIndicator =
            transactionObject.isFallbackTransaction

        // Sub-merchant address and tax data are copied as given, with no null checks or
        // validation.
        val saleContext = SaleContextData()
        saleContext.sponsoredMerchant = SponsoredMerchant()
        saleContext.sponsoredMerchant.city = transactionObject.subMerchantCity
        saleContext.sponsoredMerchant.postalAddress =
            transactionObject.subMerchantPostalAddress
        saleContext.sponsoredMerchant.streetName = transactionObject.subMerchantAddress
        saleContext.sponsoredMerchant.registeredIdentifier =
            transactionObject.subMerchantRegisteredIdentifier
        saleContext.sponsoredMerchant.taxIdentificationNumber =
            transactionObject.subMerchantTaxIdentificationNumber

        acceptorAuthorisationRequest.data.authorisationRequest.contextData.saleContext =
            saleContext

        acceptorAuthorisationRequest.data.authorisationRequest.environment = Enviroment()
        acceptorAuthorisationRequest.data.authorisationRequest.environment.card = CardData()
        acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData =
            PlainCardData()
        // The PAN is sent decrypted, inside the plain card data block.
        acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData.pan =
            gcrResponseCommand.decryptedPanCard

        // The null test is on the raw encrypted field; only when it is present is the decrypted
        // value formatted through StringUtils.
        if (gcrResponseCommand.expirationDate != null) {
            val expirateDate = gcrResponseCommand.decryptedExpirationDate

            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData.expiryDate =
                StringUtils.formatExpirateDate(expirateDate)
        } else {
            // With no expiry on the card response, the current year-month from dateFormat is sent
            // in its place.
            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData.expiryDate =
                dateFormat.format(Date())
        }

        // A track is added only if its decrypted value is non-empty after trimming, so tracks that
        // are absent or only whitespace are left out. When present, tracks are appended in the
        // order 1, 2, 3.
        if (!gcrResponseCommand.decryptedFirstTrack?.trim().isNullOrEmpty()) {
            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData
                .trackData.add(
                    createTrackData(
                        1,
                        gcrResponseCommand.firstTrack!!.decrypt().trim()
                    )
                )
        }

        // The !! after trim cannot fail here, because the guard above has already shown the
        // trimmed value is non-null.
        if (!gcrResponseCommand.decryptedSecondTrack?.trim().isNullOrEmpty()) {
            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData
                .trackData.add(
                    createTrackData(
                        2,
                        gcrResponseCommand.decryptedSecondTrack?.trim()!!
                    )
                )
        }

        // Same rule as tracks 1 and 2: the third track is included only when it has content.
        if (!gcrResponseCommand.decryptedThirdTrack?.trim().isNullOrEmpty()) {
            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData
                .trackData.add(
                    createTrackData(
                        3,
                        gcrResponseCommand.decryptedThirdTrack?.trim()!!
                    )
                )
        }

        // Chooses which command supplies the PIN block and key serial number. The GOC response
        // takes precedence over the GPN one. A GOC response without online PIN gives nulls even if
        // a GPN response was also passed, and those nulls lead to offline PIN authentication
        // below.
        val pinBlk: String?
        val pinKeyNumber: String?

        when {
            // isPinOnline decides whether the GOC response's PIN fields are read at all.
            gocResponseCommand != null -> {
                if (gocResponseCommand.isPinOnline) {
                    pinBlk = gocResponseCommand.decryptedPinBlk
                    pinKeyNumber = gocResponseCommand.decryptedKeySerialNumber
                } else {
                    pinBlk = null
                    pinKeyNumber = null
                }
            }
            // Reached only when there is no GOC response; the GPN response's PIN is then always
            // treated as online.
            gpnResponseCommand != null -> {
                pinBlk = gpnResponseCommand.decryptedPinBlk
                pinKeyNumber = gpnResponseCommand.decryptedKeySerialNumber
            }
            else -> {
                pinBlk = null
                pinKeyNumber = null
            }
        }

        // Both values null gives OfflinePIN; anything else gives OnLinePIN with an encrypted PIN
        // block (see generateCardholderIdentificationData).
        acceptorAuthorisationRequest.data.authorisationRequest.environment.cardholderIdentification =
            generateCardholderIdentificationData(pinBlk, pinKeyNumber)

        acceptorAuthorisationRequest.data.authorisationRequest.environment.merchant =
            MerchantData()
        acceptorAuthorisationRequest.data.authorisationRequest.environment.merchant.identification =
            GenericIdentification()
        // The merchant is identified by the sale affiliation key and a short name, both taken from
        // the transaction object.
        acceptorAuthorisationRequest.data.authorisationRequest.environment.merchant.identification.identification =
            transactionObject.saleAffiliationKey

        acceptorAuthorisationRequest.data.authorisationRequest.environment.merchant.identification.shortName =
            transactionObject.shortName

        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi = PoiData()
        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi.systemName =
            systemName

        // Builds a status string of the form "PINPAD-<app version>|ANDROID-<OS release>|BC-<spec
        // version>". The safe calls mean nothing is assigned if the new PoiData has no component
        // or status object.
        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi.component?.status?.status =
            "PINPAD-" + pinpadObject.applicationVersion +
                "|ANDROID-" +
                Build.VERSION.RELEASE +
                "|BC-" + pinpadObject.specificationVersion

        // Same safe-call chain: provider, name and serial number of the pinpad are set only when
        // the component identification object exists.
        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi.component?.identification?.providerIdentification =
            pinpadObject.manufacter
        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi.component?.identification?.identification =
            pinpadObject.simpleName
        acceptorAuthorisationRequest.data.authorisationRequest.environment.poi.component?.identification?.serialNumber =
            pinpadObject.serialNumber

        acceptorAuthorisationRequest.data.authorisationRequest.transaction = TransactionData()

        // A null isCapture throws a NullPointerException here.
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionCapture =
            transactionObject.isCapture!!
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.merchantCategoryCode =
            transactionObject.subMerchantCategoryCode

        // An existing initiator key is reused, so a retried request keeps its identifier;
        // otherwise a new one is generated, which can be an empty string if generation fails.
        val initiatorTxId =
            if (transactionObject.initiatorTransactionKey == null)
                initrTxIdGenerator()
            else transactionObject.initiatorTransactionKey

        acceptorAuthorisationRequest.data.authorisationRequest.transaction.initiatorTransactionIdentification =
            initiatorTxId

        // Converts between the two enums by constant name. valueOf throws IllegalArgumentException
        // if TransactionTypeEnum has no constant with the same name.
        val typeOfTransactionEnum =
            TransactionTypeEnum.valueOf(transactionObject.typeOfTransaction.name)

        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails =
            TransactionDetailsData()

        // Credit types map to CreditCard, and debit and voucher types to Checking; any other type
        // throws.
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails.accountType =
            getAccountType(typeOfTransactionEnum)
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails.currency =
            currency

        // ICC related data (the EMV data) is sent only for chip flows that produced a GOC
        // response; it stays null otherwise.
        var iccRelatedData: String? = null
        if (gocResponseCommand != null)
            iccRelatedData = gocResponseCommand.decryptedEmvData

        // The security code block is created only when a CVV is present, so an empty CVV leaves
        // cardSecurityCode unset rather than empty.
        if (!transactionObject.cvv.isNullOrEmpty()) {
            val cardSecurityCodeData = CardSecurityCodeData()
            cardSecurityCodeData.cscValue = transactionObject.cvv
            acceptorAuthorisationRequest.data.authorisationRequest
                .environment.card.plainCardData.cardSecurityCode = cardSecurityCodeData
        }

        // Assigned after the CVV step; the two fields are independent, so this order does not
        // matter.
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails.iccRelatedData =
            iccRelatedData

        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails.totalAmount =
            transactionObject.amount

        // The recurring block is always created, even when there are no instalments; in that case
        // it carries type None and 0 payments.
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionDetails.recurringTransaction =
            RecurringTransactionData()

        // A null instalmentTransaction throws a NullPointerException here.
        acceptorAuthorisationRequest.data.authorisationRequest
            .transaction.transactionDetails.recurringTransaction
            .instalmentType = getTypeOfInstallment(transactionObject.instalmentTransaction!!)

        // The instalment count is derived from the enum ordinal, so reordering
        // InstalmentTransactionEnum changes the count that is sent.
        acceptorAuthorisationRequest.data.authorisationRequest
            .transaction.transactionDetails.recurringTransaction.totalNumberOfPayments =
            getNumberOfInstalments(transactionObject.instalmentTransaction!!)

        acceptorAuthorisationRequest.data.authorisationRequest
            .transaction.transactionIdentification = TransactionIdentificationData()

        // Unlike the advices, the request is stamped with the current time, formatted separately
        // as a date and an hour and joined with "T".
        val date =
            Stone.FORMAT_DATE.format(Date()) + "T" + Stone.FORMAT_HOUR.format(Date())
        acceptorAuthorisationRequest.data.authorisationRequest.transaction.transactionIdentification.transactionDateTime =
            date
        // A fresh random UUID with its hyphens removed (32 hex characters), so each call gets a
        // new reference, even for a retried transaction.
        acceptorAuthorisationRequest.data.authorisationRequest
            .transaction.transactionIdentification.transactionReference = UUID.randomUUID().toString().replace("-", "")

        // The card sequence number is sent only for flows that produced a GOC response, matching
        // the ICC data rule above.
        if (gocResponseCommand != null) {
            acceptorAuthorisationRequest.data.authorisationRequest.environment.card.plainCardData.cardSequenceNumber =
                transactionObject.cardSequenceNumber
        }

        // The return type is nullable, but every path either returns this object or throws.
        return acceptorAuthorisationRequest
    }

    /**
     * Create the cancellation advice for the given transaction.
     */
    fun createCancellationRequest(
        transactionObject: TransactionObject
    ): AcceptorCancellationAdvice? {
        // Builds the cancellation tree: header, merchant, POI with build details, the original
        // transaction reference, amount, optional reason and the stored identification.
        val acceptorCancellationAdvice = AcceptorCancellationAdvice()
        acceptorCancellationAdvice.data = AcceptorCancellationAdviceData()

        acceptorCancellationAdvice.data.header = Header()
        // The message function is CancellationRequest, even though the objects built are
        // cancellation advice classes.
        acceptorCancellationAdvice.data.header.messageFunction =
            MessageFunctionCodeEnum.CancellationRequest
        acceptorCancellationAdvice.data.header.protocolVersion = "2.0"

        acceptorCancellationAdvice.data.acceptorCancellationAdvice = CancellationAdviceData()

        acceptorCancellationAdvice.data.acceptorCancellationAdvice.environment = Enviroment()
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .environment.merchant = MerchantData()
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .environment.merchant.identification = GenericIdentification()
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .environment.merchant.identification
            .identification = transactionObject.saleAffiliationKey


        acceptorCancellationAdvice.data.acceptorCancellationAdvice.transaction = TransactionData()
        // Always sent as captured, whatever capture flag the original transaction had.
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionCapture = true
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.originalTransaction = OriginalTransactionData()

        acceptorCancellationAdvice.data.acceptorCancellationAdvice.environment.poi = PoiData()
        // The POI system name here is the detailed build string, not the systemName field used by
        // authorisations; the pinpad part is included only when transactionObject.pinpadUsed is
        // non-null.
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .environment.poi.systemName =
            getAndroidBuildValues(transactionObject.pinpadUsed)

        // Identifies the POI by sdkVersion, the "Android=" form of the SDK version.
        val genericIdentification = GenericIdentification()
        genericIdentification.identification = sdkVersion
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .environment.poi.identification = genericIdentification

        // Exactly one key identifies the original transaction: the acquirer key when the
        // transaction has one, otherwise the initiator key, as in a transaction the acquirer never
        // confirmed.
        if (transactionObject.acquirerTransactionKey == null) {
            acceptorCancellationAdvice.data.acceptorCancellationAdvice
                .transaction.originalTransaction
                .initiatorTransactionIdentification =
                transactionObject.initiatorTransactionKey
        } else {
            acceptorCancellationAdvice.data.acceptorCancellationAdvice
                .transaction.originalTransaction.acquirerTransactionKey =
                transactionObject.acquirerTransactionKey
        }

        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionDetails = TransactionDetailsData()
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionDetails.currency = currency
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionDetails.totalAmount = transactionObject.amount

        // A reason is set only when the status maps to a non-null reason, so statuses without one
        // leave the field unset.
        transactionObject.transactionStatus.cancellationReason?.let {
            acceptorCancellationAdvice.data.acceptorCancellationAdvice
                .transaction.transactionDetails.cancellationReason = it
        }
        acceptorCancellationAdvice.data.acceptorCancellationAdvice.transaction.transactionIdentification =
            TransactionIdentificationData()
        // Reuses the original transaction's date, time and reference, so the cancellation points
        // at the stored transaction rather than at a new one.
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionIdentification.transactionDateTime =
            transactionObject.date + "T" + transactionObject.time
        acceptorCancellationAdvice.data.acceptorCancellationAdvice
            .transaction.transactionIdentification
            .transactionReference = transactionObject.transactionReference

        return acceptorCancellationAdvice
    }

    /**
     * The only signal for the authentication method is whether both PIN inputs are null. If only
     * the key serial number is null, the method is still OnLinePIN and the KEK fields stay null.
     * If the PIN is null while the key is not, the !! below throws.
     */
    protected fun generateCardholderIdentificationData(
        pin: String?, keySerialNumber: String?
    ): CardholderIdentificationData {

        val cardholderIdentification = CardholderIdentificationData()
        cardholderIdentification.authentication = AuthenticationData()

        // Without PIN block and key serial number the PIN was verified offline
        if (keySerialNumber == null && pin == null) {
            cardholderIdentification.authentication.authenticationMethod =
                AuthenticationMethodCodeEnum.OfflinePIN

        } else {
            // Any non-null input selects online PIN, and the encrypted block below is then
            // attached.
            cardholderIdentification.authentication.authenticationMethod =
                AuthenticationMethodCodeEnum.OnLinePIN
            cardholderIdentification.authentication.cardholderOnLinePIN =
                CardholderOnLinePINData()

            // The PIN block is passed to createEncryptedPINBlockData, which puts it in the
            // enveloped content and splits the key serial number into the KEK fields.
            cardholderIdentification.authentication.cardholderOnLinePIN
                .encryptedPINBlock = createEncryptedPINBlockData(pin!!, keySerialNumber)
        }

        return cardholderIdentification
    }

    /**
     * Builds the same structure as the two-argument version, then overwrites the method, so a
     * caller can send, for example, OfflinePIN together with an attached online PIN block.
     */
    protected fun generateCardholderIdentificationData(
        pin: String?,
        keySerialNumber: String?,
        authenticationMethodEnum: AuthenticationMethodCodeEnum
    ): CardholderIdentificationData {
        val cardholderIdentificationData =
            generateCardholderIdentificationData(pin, keySerialNumber)

        // Overwriting after the build keeps the PIN block the first call attached, whichever
        // method is set.
        cardholderIdentificationData.authentication.authenticationMethod = authenticationMethodEnum

        return cardholderIdentificationData
    }

    /**
     * Method Create TrackData With Number and track
     *
     * @param trackNumber, track number
     * @param trackValue,  track value
     * @return [TrackData]
     */
    protected fun createTrackData(trackNumber: Int, trackValue: String): TrackData {
        // Copies the number and value as given; callers pass 1, 2 or 3 and an already trimmed
        // value.
        val trackData = TrackData()
        trackData.trackNumber = trackNumber
        trackData.trackValue = trackValue
        return trackData
    }

    /**
     * Return Android Build Values as String
     *
     * @param pinpad, pinpad used, if any
     * @return [String]
     */
    protected fun getAndroidBuildValues(pinpad: String?): String {
        // Produces "AppName=..|OS=..|Api=..|Device=..|Model=..|Serial=..|" and then, only when a
        // pinpad is given, "Pinpad=<name>". With a null pinpad the string ends with the trailing
        // "|". The capacity of 100 is only a starting size; the builder grows as needed.
        val systemInformation = StringBuilder(100)
        systemInformation.append("AppName=").append(Stone.getAppName())
            .append("|").append("OS=").append(android.os.Build.VERSION.RELEASE).append("|").append("Api=")
            .append(android.os.Build.VERSION.SDK_INT).append("|").append("Device=")
            .append(android.os.Build.BRAND).append("|").append("Model=")
            .append(android.os.Build.MODEL).append("|")
            .append("Serial=").append(Stone.getSelveTixDevice().selveTixSerialNumber)
            .append("|")
        // No separator follows the pinpad value, so it is always the last field.
        if (pinpad != null)
            systemInformation.append("Pinpad=").append(pinpad)

        return systemInformation.toString()
    }


    /**
     * Holds the log tag, the short name limit and the ID generator, which callers can reach
     * without a builder instance.
     */
    companion object {
        private const val TAG = "XmlBuilder"

        /**
         * Upper bound on the length of the initiating party short name in
         * createAuthorisationRequest.
         */
        private const val MAX_SHORTNAME_SIZE = 35

        /**
         * Produces "<pinpad name>-<device model>-<current millis>" when a pinpad is connected, and
         * otherwise "<model>-<millis>". Every space is then replaced with "-": a pinpad "PAX D150"
         * on model "SM T295" at millis 123 gives "PAX-D150-SM-T295-123". Any exception is logged
         * and yields an empty string instead of propagating.
         */
        fun initrTxIdGenerator(): String {
            return try {
                val txId = StringBuilder(128)
                txId
                    .apply {
                        // Only the first pinpad in the list is used, even if more are connected.
                        if (Stone.isConnectedToPinpad()) {
                            txId.append(Stone.getPinpadFromListAt(0).name).append("-")
                        }
                        // Model and time are appended inside apply, on the same StringBuilder that
                        // txId refers to.
                        append(Build.MODEL)
                            .append("-")
                        append(System.currentTimeMillis())
                    }
                    .toString()
                    .replace(" ".toRegex(), "-")
            } catch (e: Exception) {
                // Swallowing the error lets the authorisation proceed with an empty initiator
                // identification.
                LogUtils.loge(TAG, e.message, e)
                ""
            }
        }
    }

    /**
     * Turns an instalment enum ordinal into a payment count. Ordinal 0 gives 0; ordinals 1 to 11
     * give ordinal + 1, so 1 gives 2 and 11 gives 12; higher ordinals give ordinal − 10, so 12
     * gives 2. The result therefore depends on the declaration order of InstalmentTransactionEnum.
     */
    private fun getNumberOfInstalments(
        typeOfInstalment: InstalmentTransactionEnum
    ): Int {
        return when {
            // Ordinal 0 is the no-instalment case and pairs with InstalmentTypeEnum.None in
            // getTypeOfInstallment.
            typeOfInstalment.ordinal == 0 -> 0
            // This range must stay aligned with the Merchant range in getTypeOfInstallment so that
            // type and count describe the same plan.
            typeOfInstalment.ordinal in 1..11 -> typeOfInstalment.ordinal + 1
            else -> typeOfInstalment.ordinal - 10
        }

    }

    /**
     * Uses the same ordinal ranges as getNumberOfInstalments: 0 gives None, 1 to 11 give Merchant,
     * and 12 and above give Issuer.
     */
    private fun getTypeOfInstallment(
        typeOfInstallmentTransaction: InstalmentTransactionEnum
    ): InstalmentTypeEnum {
        return when {
            typeOfInstallmentTransaction.ordinal == 0 -> InstalmentTypeEnum.None
            typeOfInstallmentTransaction.ordinal in 1..11 -> InstalmentTypeEnum.Merchant
            else -> InstalmentTypeEnum.Issuer
        }
    }

    /**
     * Maps the transaction type to the account type the request carries; any type not listed
     * throws RuntimeException and stops the authorisation build.
     */
    private fun getAccountType(transactionType: TransactionTypeEnum): AccountTypeEnum {
        return when (transactionType) {
            TransactionTypeEnum.CREDIT, TransactionTypeEnum.CREDIT_ONLY -> AccountTypeEnum.CreditCard
            // Voucher is grouped with debit, so it is sent as a Checking account.
            TransactionTypeEnum.DEBIT, TransactionTypeEnum.DEBIT_ONLY, TransactionTypeEnum.VOUCHER -> AccountTypeEnum.Checking
            else -> throw RuntimeException("Unknown AccountType: $transactionType")
        }
    }

    /**
     * CreateEncryptedPINBlockData
     *
     * @param pin              pin
     * @param keySerialNumber, key serial code
     * @return [EncryptedPINBlockData]
     */
    private fun createEncryptedPINBlockData(pin: String,
                                            keySerialNumber: String?): EncryptedPINBlockData {

        // Wraps the PIN block as encrypted enveloped content and splits the key serial number into
        // two KEK fields.
        val encryptedPINBlockData = EncryptedPINBlockData()
        encryptedPINBlockData.contentType =
            ContentTypeEnum.EncryptedData
        encryptedPINBlockData.envelopedData = EnvelopedDataData()
        encryptedPINBlockData.envelopedData.encryptedContent = EncryptedContentData()
        // The PIN block is stored as given; no further encryption happens here.
        encryptedPINBlockData.envelopedData.encryptedContent
            .encryptedData = pin
        encryptedPINBlockData.envelopedData.recipient = RecipientData()
        encryptedPINBlockData.envelopedData.recipient.kek = KekData()
        // Characters 10 to 19 of the key serial number become encryptedKey, and characters 0 to 9
        // become derivationIdentification. A non-null key therefore needs at least 20 characters
        // or substring throws; a null key leaves both fields null.
        encryptedPINBlockData.envelopedData.recipient.kek
            .encryptedKey = keySerialNumber?.substring(10, 20)
        encryptedPINBlockData.envelopedData.recipient.kek
            .kekIdentification = KekIdentificationData()
        // Takes the first ten characters, the part before the slice used for encryptedKey above.
        encryptedPINBlockData.envelopedData.recipient.kek.kekIdentification
            .derivationIdentification = keySerialNumber?.substring(0, 10)

        return encryptedPINBlockData
    }

    /**
     * Converts a card type from SDK (int) to the specification of the STONE Acquirer.
     *
     * @param cardType the card type
     * @return the card type represented by the STONE acquirer
     */
    private fun getCardType(cardType: Int): PoiCardDataReadingCodeEnum {
        // Only four reading modes are mapped; any other value throws RuntimeException, which
        // createAuthorisationRequest does not catch.
        return when (cardType) {
            GcrResponseCommand.MAGNETIC ->
                PoiCardDataReadingCodeEnum.MagneticStripe
            GcrResponseCommand.CTLS_AS_TARGE ->
                PoiCardDataReadingCodeEnum.Contactless
            GcrResponseCommand.CTLS_EMV ->
                PoiCardDataReadingCodeEnum.EMVContactless
            GcrResponseCommand.ICC_EMV ->
                PoiCardDataReadingCodeEnum.ICC
            else ->
                throw RuntimeException("CardType desconhecido: $cardType")
        }
    }

    /**
     * Turns a null sequence number into an empty string and returns any other value unchanged.
     */
    protected fun validateSequenceNumber(cardSequenceNumber: String?) = cardSequenceNumber ?: ""

}
