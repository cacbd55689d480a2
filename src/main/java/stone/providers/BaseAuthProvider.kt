/*
 * Builds authorizer request objects from card, pinpad and transaction data, and handles the
 * authorizer's callbacks for payments, cancellations, captures and reversions. Each inner class
 * pairs one or more request mappers with lambdas for onComplete, onError and onAbort. Every
 * callback path that returns normally ends by counting down the shared doneExecution latch, so a
 * thread waiting on it resumes once the outcome has been written. Payment writes into its
 * TransactionObject and authThrowable, Cancellation and Capture write the shared responseCodeEnum,
 * and Reversion updates the given transaction and the inherited success flag. Device details come
 * from the injected selveTixDevice or from the Android Build fields.
 */
package stone.providers

import android.content.Context
import android.os.Build

import br.com.calnolio.payment.domain.datamodel.CardInfo.CaptureModeEnum
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.CancelTransactionStatus
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureSendEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus
import br.com.calnolio.sdk.android.auth.payment.domain.model.events.PaymentSendEvent
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.Result

import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import stone.application.enums.CardBrandEnum
import stone.application.enums.EntryMode
import stone.application.enums.ErrorsEnum
import stone.application.enums.TransactionStatusEnum
import stone.application.xml.enums.ContentTypeEnum
import stone.application.xml.enums.InstalmentTypeEnum
import stone.application.xml.enums.ResponseCodeEnum
import stone.database.transaction.TransactionObject
import stone.providers.commands.gcr.GcrResponseCommand
import stone.providers.commands.goc.GocResponseCommand
import stone.providers.commands.gpn.GpnResponseCommand
import stone.providers.model.auth.cancel.CancellationApiRequest
import stone.providers.model.auth.cancel.MerchantInfo
import stone.providers.model.auth.cancel.TransactionInfo
import stone.providers.model.auth.cancel.DeviceInfo as CancellationDeviceInfo
import stone.providers.model.auth.capture.CaptureApiRequest
import stone.providers.model.auth.capture.MerchantInfo as CaptureMerchantInfo
import stone.providers.model.auth.capture.TransactionInfo as CaptureTransactionInfo
import stone.providers.model.auth.payment.AuthenticationData
import stone.providers.model.auth.payment.AuthenticationMethodEnum
import stone.providers.model.auth.payment.ClientAppInfo
import stone.providers.model.auth.payment.EncryptionData
import stone.providers.model.auth.payment.EntryModeEnum
import stone.providers.model.auth.payment.IccData
import stone.providers.model.auth.payment.InstalmentData
import stone.providers.model.auth.payment.MagStripeData
import stone.providers.model.auth.payment.MerchantData
import stone.providers.model.auth.payment.MobileDataInfo
import stone.providers.model.auth.payment.NetworkUsage
import stone.providers.model.auth.payment.PaymentApiRequest
import stone.providers.model.auth.payment.PaymentRequestData
import stone.providers.model.auth.payment.SubMerchantInfo
import stone.providers.model.auth.payment.TransactionDetail
import stone.providers.model.auth.payment.DeviceInfo as PaymentDeviceInfo
import stone.providers.model.auth.revert.CancellationReason
import stone.providers.model.auth.revert.ReversionApiRequest
import stone.providers.model.auth.revert.DeviceInfo as ReversionDeviceInfo
import stone.providers.model.auth.revert.MerchantInfo as ReversionMerchantInfo
import stone.providers.model.auth.revert.TransactionInfo as ReversionTransactionInfo
import stone.repository.transaction.TransactionRepository
import stone.user.UserModel
import stone.utils.CacheHelper
import stone.utils.DateUtils
import stone.utils.PinpadObject
import stone.utils.SelveTixDevice
import stone.utils.ResettableCountDownLatch
import stone.utils.Stone
import stone.utils.StopWatch
import stone.utils.TransactionParseUtil
import stone.utils.extensions.decryptedEmvData
import stone.utils.extensions.decryptedExpirationDate
import stone.utils.extensions.decryptedFirstTrack
import stone.utils.extensions.decryptedKeySerialNumber
import stone.utils.extensions.decryptedPanCard
import stone.utils.extensions.decryptedPinBlk
import stone.utils.extensions.decryptedSecondTrack
import stone.utils.extensions.decryptedThirdTrack
import stone.utils.extensions.isTransactionError

/**
 * Holds the state that all inner classes share: the latch, the response code, the authorizer
 * message, the stopwatch and the device source.
 */
abstract class BaseAuthProvider : BaseProvider {

    @Volatile
    var doneExecution = ResettableCountDownLatch(1)

    /**
     * Written only by Cancellation and Capture on a successful response; because it is lateinit,
     * reading it before one of them has run throws UninitializedPropertyAccessException.
     */
    lateinit var responseCodeEnum: ResponseCodeEnum
        protected set

    //Message received from the authorizer.
    var messageFromAuthorize: String? = null
        /**
         * Written only by Payment.onComplete from the success payload; errors and aborts do not
         * touch it.
         */
        protected set

    /**
     * Sent as the first device-info argument by both payment mappers; only the third constructor
     * replaces the default.
     */
    private var buildVersion: String = "4.8.0"
    /**
     * Supplies the serial number, manufacturer, device name and firmware for payment, cancellation
     * and reversion requests; a missing info object or field becomes an empty string.
     */
    private val selveTixDevice: SelveTixDevice

    /**
     * Uses the runtime class name, so a subclass logs under its own name unless it overrides this.
     */
    protected open val tag: String = javaClass.name

    /**
     * Payment.onComplete stops it and stores the returned time on the transaction.
     */
    var stopWatch = StopWatch()

    /**
     * Takes the device from the global Stone accessor.
     */
    constructor(context: Context) : super(context) {
        selveTixDevice = Stone.getSelveTixDevice()
    }

    constructor(context: Context, userModel: UserModel) : super(context, userModel) {
        selveTixDevice = Stone.getSelveTixDevice()
    }

    /**
     * Lets the caller supply the stopwatch, cache, repository, build version and device instead of
     * the defaults and the global device.
     */
    constructor(
        context: Context,
        stopWatch: StopWatch,
        cacheHelper: CacheHelper,
        transactionRepository: TransactionRepository,
        buildVersion: String,
        selveTixDevice: SelveTixDevice
    ) : super(context, cacheHelper, transactionRepository) {
        this.stopWatch = stopWatch
        this.buildVersion = buildVersion
        this.selveTixDevice = selveTixDevice
    }

    /**
     * Maps a payment into a PaymentApiRequest and applies the authorizer's answer to the
     * TransactionObject it was built with.
     */
    inner class Payment(private val transactionObject: TransactionObject) {
        var reason: String? = null
        /**
         * Set on a pending error status, on rejection and on errors; a successful response or an
         * abort leaves it as it was.
         */
        var authThrowable: Throwable? = null

        /**
         * Each read builds a new lambda; the send event is ignored and only the result is
         * forwarded.
         */
        val onCompleteProvider: (Result, PaymentSendEvent) -> Unit
            get() = { result, _ ->
                onComplete(result)
            }

        val onErrorProvider: (Throwable, PaymentSendEvent) -> Unit
            get() = { throwable, _ -> onError(throwable) }

        val onAbortProvider: (PaymentSendEvent) -> Unit
            get() = { onAbort() }

        /**
         * Applies one payment response and then always releases the latch, either directly or
         * through setAuthThrowableAndFreeThread.
         */
        private fun onComplete(result: Result) {
            logger.trace("PaymentApi.onComplete(result = {}", result)
            // Recorded before any branch, so the elapsed time is stored on every outcome,
            // including rejections.
            transactionObject.timeToPassTransaction = stopWatch.stopCountAndGetTime()
            // If the transaction already holds an error status, the response is not applied and
            // the payment fails with a pending-reversion exception.
            if (transactionObject.transactionStatus.isTransactionError) {
                setAuthThrowableAndFreeThread(Exception("Pending reversion"))
                return
            }
            // An error result marks the transaction REJECTED and records ACCEPTOR_REJECTION before
            // releasing the latch.
            if (result is Result.Error) {
                transactionObject.transactionStatus = TransactionStatusEnum.REJECTED
                errorsList.add(ErrorsEnum.ACCEPTOR_REJECTION)
                setAuthThrowableAndFreeThread(Exception("Transaction rejected"))
                return
            }
            // Any other result is cast to Success, and its keys, codes and EMV data are copied
            // onto the transaction.
            val paymentData = (result as Result.Success).paymentData
            transactionObject.acquirerTransactionKey = paymentData.acquirerTransactionKey
            transactionObject.authorizationCode = paymentData.authorizationCode
            transactionObject.iccRelatedData = paymentData.iccRelatedData
            transactionObject.transactionReference = paymentData.transactionReference
            transactionObject.actionCode = paymentData.reason
            messageFromAuthorize = paymentData.message
            setQualifierIfNeeded(paymentData.qualifier)
            val responseCodeEnum = paymentData.authTransactionStatus.toResponseCodeEnum()
            // The response code and the reason together choose the final transaction status and
            // command action code; a null reason is passed as an empty string.
            val (transactionStatusEnum, commandActionCode) =
                TransactionParseUtil.getTransactionStatusAndCommandActionCode(
                    responseCodeEnum,
                    paymentData.reason.orEmpty()
                )
            transactionObject.transactionStatus = transactionStatusEnum
            transactionObject.commandActionCode = commandActionCode
            // Must run after the status is assigned, because the balance is stored only when that
            // status is APPROVED.
            setBalanceIfNeeded(paymentData.accountBalance)
            setCardBrandNameIfNeeded(paymentData.cardBrandName)
            doneExecution.countDown()
        }

        private fun onError(throwable: Throwable) {
            // Any failure is rethrown to the waiter as an UnknownHostException that carries only
            // the original message, not the original throwable.
            val unknownHostException = UnknownHostException(throwable.message)
            setAuthThrowableAndFreeThread(unknownHostException)
        }

        private fun onAbort() {
            // An abort releases the latch without setting authThrowable or changing the
            // transaction.
            doneExecution.countDown()
        }

        private fun setAuthThrowableAndFreeThread(authThrowable: Throwable) {
            this.authThrowable = authThrowable
            doneExecution.countDown()
        }

        private fun setBalanceIfNeeded(balance: String?) {
            // cardBrand must hold a CardBrandEnum or this cast throws ClassCastException.
            val cardBrandEnum = transactionObject.cardBrand as CardBrandEnum

            // Only TICKET, ALELO, SODEXO and VR brands get a balance; for other brands, or when
            // the transaction is not APPROVED, the balance is left as it was.
            if (isTicket(cardBrandEnum)) {
                val transactionStatus = transactionObject.transactionStatus as TransactionStatusEnum
                if (hasApproval(transactionStatus)) {
                    transactionObject.balance = balance
                }
            }
        }

        private fun setCardBrandNameIfNeeded(cardBrandName: String?) {
            // A null or empty name keeps the existing brand name; otherwise, for example, "visa"
            // is stored as "VISA", and Locale.ROOT keeps the result independent of the device
            // language.
            cardBrandName?.takeIf { it.isNotEmpty() }?.run {
                uppercase(Locale.ROOT)
            }?.let { transactionObject.cardBrandName = it }
        }

        private fun setQualifierIfNeeded(qualifiers: String?) {
            // Qualifiers arrive joined by ";": "A;B" adds "A" and then "B", an empty string adds
            // one empty qualifier, and null adds nothing.
            qualifiers?.split(";")?.forEach {
                transactionObject.addQualifier(it)
            }
        }

        private fun isTicket(cardBrandEnum: CardBrandEnum): Boolean =
            when (cardBrandEnum) {
                CardBrandEnum.TICKET,
                CardBrandEnum.ALELO,
                CardBrandEnum.SODEXO,
                CardBrandEnum.VR -> true
                else -> false
            }

        private fun hasApproval(transactionStatusEnum: TransactionStatusEnum): Boolean =
            when (transactionStatusEnum) {
                TransactionStatusEnum.APPROVED -> true
                else -> false
            }

        /**
         * Builds the request from a PaymentInfo and this Payment's transaction; an unknown entry
         * mode or authentication method throws IllegalStateException before anything is built.
         */
        fun fromPosDataToPaymentRequestMapper(paymentInfo: PaymentInfo): PaymentApiRequest {
            val cardEntryMode = when (paymentInfo.cardEntryMode) {
                CaptureModeEnum.PICC_MAG -> EntryModeEnum.PICC_MAG
                CaptureModeEnum.PICC -> EntryModeEnum.PICC
                CaptureModeEnum.MAG -> EntryModeEnum.MAG
                CaptureModeEnum.ICC -> EntryModeEnum.ICC
                else -> throw IllegalStateException("UNKNOWN CardEntryMode")
            }

            val authenticationMethod = when (paymentInfo.authMethodEnum) {
                AuthMethodEnum.BYPASS -> AuthenticationMethodEnum.BYPASS
                AuthMethodEnum.SIGNATURE -> AuthenticationMethodEnum.SIGNATURE_CAPTURE
                AuthMethodEnum.ONLINE -> AuthenticationMethodEnum.ONLINE_PIN
                // ON_DEVICE and OFFLINE both map to OFFLINE_PIN.
                AuthMethodEnum.ON_DEVICE, AuthMethodEnum.OFFLINE -> AuthenticationMethodEnum.OFFLINE_PIN
                else -> throw IllegalStateException("Invalid AuthenticationModeEnum: ${paymentInfo.authMethodEnum.name}")
            }
            val isOnlinePin = authenticationMethod == AuthenticationMethodEnum.ONLINE_PIN
            // For online PIN the KSN is split: characters 0 to 9 become keyDerivationId and 10 to
            // 19 become encryptedKey, so the KSN must have at least 20 characters or substring
            // throws; a null KSN gives empty strings. For other methods the whole KSN is the
            // keyDerivationId and the key and data are empty.
            val encryptionData = EncryptionData(
                encryptionContentType = ContentTypeEnum.EncryptedData,
                keyDerivationId = if (isOnlinePin) paymentInfo.ksn?.substring(0, 10) ?: "" else paymentInfo.ksn ?: "",
                encryptedKey = if (isOnlinePin) paymentInfo.ksn?.substring(10, 20) ?: "" else "",
                encryptedData = if (isOnlinePin) paymentInfo.encryptedPin ?: "" else ""
            )

            // Magnetic stripe and ICC data are both built whatever the entry mode; null tracks
            // become empty strings here but stay null in IccData.
            val magData = MagStripeData(
                securityCode = paymentInfo.cvv,
                track1 = paymentInfo.cardTrack1Data ?: "",
                track2 = paymentInfo.cardTrack2Data ?: "",
                track3 = paymentInfo.cardTrack3Data ?: ""
            )

            val iccData = IccData(
                track2 = paymentInfo.cardTrack2Data,
                emvRelatedData = paymentInfo.iccRelatedData
            )

            val authenticationData = AuthenticationData(
                authenticationMode = authenticationMethod,
                encryptionData = encryptionData
            )

            // Instalment type NONE sends 0 parcels, MCHT sends the count without interest, and any
            // other type sends the count with interest; for example MCHT with 3 instalments sends
            // 3 parcels with withInterest false. orderId is always empty.
            val transactionDetail = TransactionDetail(
                id = transactionObject.idFromBase,
                isFallback = transactionObject.isFallbackTransaction,
                transactionType = transactionObject.typeOfTransactionEnum,
                amount = transactionObject.amount,
                initiatorId = transactionObject.initiatorTransactionKey,
                orderId = "",
                instalmentData = InstalmentData(
                    numberOfParcels = if (getInstalmentTypeEnum(paymentInfo) == InstalmentTypeEnum.None) 0 else paymentInfo.installmentsCount,
                    withInterest = getInstalmentTypeEnum(paymentInfo) == InstalmentTypeEnum.Issuer
                ),
                brandEnum = transactionObject.cardBrand
            )

            val paymentRequestData = PaymentRequestData(
                pan = paymentInfo.cardPan ?: "",
                expiryDate = paymentInfo.cardExpireDate ?: "",
                sequenceNumber = paymentInfo.cardSequenceNumber ?: "",
                cardHolderName = paymentInfo.cardHolderName ?: "",
                cardDataEntryMode = cardEntryMode,
                magStripeData = magData,
                iccData = iccData,
                authenticationData = authenticationData,
                transactionDetail = transactionDetail
            )

            // Sub-merchant fields are copied from the transaction without defaults, unlike the
            // merchant fields below, where null becomes an empty string.
            val subMerchantInfo = SubMerchantInfo(
                city = transactionObject.subMerchantCity,
                postalAddress = transactionObject.subMerchantPostalAddress,
                streetName = transactionObject.subMerchantAddress,
                taxIdentificationNumber = transactionObject.subMerchantTaxIdentificationNumber,
                registeredIdentifier = transactionObject.subMerchantRegisteredIdentifier,
                merchantCategoryCode = transactionObject.subMerchantCategoryCode
            )

            val merchantData = MerchantData(
                shortName = transactionObject.shortName ?: "",
                id = transactionObject.saleAffiliationKey ?: ""
            )

            val mobileDataInfo = MobileDataInfo()


            val deviceInfoApiVersion = buildVersion
            // Arguments are positional: buildVersion first, then empty network and mobile data,
            // then the device manufacturer, name, serial number, an empty string and the firmware,
            // each falling back to an empty string.
            val deviceInfo = PaymentDeviceInfo(
                deviceInfoApiVersion,
                mobileDataInfo,
                null,
                null,
                null,
                NetworkUsage(),
                null,
                selveTixDevice.selveTixDeviceInfo?.manufacturerName ?: "",
                selveTixDevice.selveTixDeviceInfo?.fullDeviceName ?: "",
                selveTixDevice.selveTixDeviceInfo?.serialNumber ?: "",
                "",
                selveTixDevice.selveTixDeviceInfo?.firmwareVersion ?: ""
            )

            // A transaction without capture is sent as a delayed capture.
            return PaymentApiRequest(
                paymentRequestData = paymentRequestData,
                clientAppInfo = getClientAppInfo(),
                subMerchantInfo = subMerchantInfo,
                deviceInfo = deviceInfo,
                merchantData = merchantData,
                isDelayedCapture = !transactionObject.isCapture
            )
        }

        /**
         * The app name is cut so that it plus the version fit in 33 characters: a 6-character
         * version such as "1.10.2" leaves 27 characters for the name. The package name keeps only
         * its last 35 characters. A version longer than 33 characters makes the count negative,
         * and take then throws IllegalArgumentException.
         */
        private fun getClientAppInfo(): ClientAppInfo {
            val shortNameMaxLength = MAX_SHORTNAME_SIZE - clientAppVersionName.length

            return ClientAppInfo(
                appName = clientAppName.take(shortNameMaxLength),
                packageName = clientPackageName.takeLast(MAX_IDENTIFICATION_SIZE),
                version = clientAppVersionName
            )
        }

        /**
         * Any type other than "NONE" or "MCHT", including null, is treated as Issuer.
         */
        private fun getInstalmentTypeEnum(paymentInfo: PaymentInfo): InstalmentTypeEnum =
            when (paymentInfo.installmentsType) {
                "NONE" -> InstalmentTypeEnum.None
                "MCHT" -> InstalmentTypeEnum.Merchant
                else -> InstalmentTypeEnum.Issuer
            }

        /**
         * Builds the request from pinpad command responses; it reads its transactionObject
         * parameter, not the one this Payment was built with.
         */
        fun fromPinpadDataToPaymentApiRequestMapper(
            pinpadObject: PinpadObject,
            gcr: GcrResponseCommand?,
            goc: GocResponseCommand?,
            gpn: GpnResponseCommand?,
            transactionObject: TransactionObject,
        ): PaymentApiRequest {
            // A null goc counts as not online, so the PIN block and KSN are then read from gpn.
            val isOnlinePin = goc?.isPinOnline == true
            val pinBlock =
                if (isOnlinePin) goc?.decryptedPinBlk
                else gpn?.decryptedPinBlk
            val keySerialNumber =
                if (isOnlinePin) goc?.decryptedKeySerialNumber
                else gpn?.decryptedKeySerialNumber

            // A non-empty KSN or PIN block from either source gives ONLINE_PIN; OFFLINE_PIN is
            // chosen only when both are null or empty.
            val authenticationMethod = when {
                !keySerialNumber.isNullOrEmpty() -> AuthenticationMethodEnum.ONLINE_PIN
                !pinBlock.isNullOrEmpty() -> AuthenticationMethodEnum.ONLINE_PIN
                else -> AuthenticationMethodEnum.OFFLINE_PIN
            }

            // A null gcr or any other entry mode throws here, before any card data is read.
            val cardEntryMode = when (gcr?.entryMode) {
                EntryMode.MAGNETIC_STRIPE -> EntryModeEnum.MAG
                EntryMode.CONTACTLESS_MAG -> EntryModeEnum.PICC_MAG
                EntryMode.CHIP_N_PIN -> EntryModeEnum.ICC
                EntryMode.CONTACTLESS -> EntryModeEnum.PICC
                else -> throw IllegalStateException("UNKNOWN CardEntryMode")
            }

            // A 20-character KSN gives its first 10 characters as keyDerivationId and the next 10
            // as encryptedKey; a shorter KSN keeps up to 10 characters as keyDerivationId and
            // leaves encryptedKey empty instead of throwing. Offline PIN sends no encryption data
            // at all.
            val encryptionData = if (authenticationMethod == AuthenticationMethodEnum.ONLINE_PIN) {
                EncryptionData(
                    encryptionContentType = ContentTypeEnum.EncryptedData,
                    keyDerivationId = keySerialNumber?.take(10) ?: "",
                    encryptedKey = keySerialNumber?.takeIf { it.length >= 20 }
                        ?.substring(10, 20) ?: "",
                    encryptedData = pinBlock ?: ""
                )
            } else {
                null
            }


            // Each track is trimmed of spaces and control characters, and a missing track becomes
            // an empty string.
            val magData = MagStripeData(
                track1 = gcr?.decryptedFirstTrack.validateTrackData(),
                track2 = gcr?.decryptedSecondTrack.validateTrackData(),
                track3 = gcr?.decryptedThirdTrack.validateTrackData()
            )

            val iccData = IccData(
                track2 = gcr?.decryptedSecondTrack.validateTrackData(),
                emvRelatedData = goc?.decryptedEmvData ?: ""
            )

            val transactionAuthenticationData = AuthenticationData(
                authenticationMode = authenticationMethod,
                encryptionData = encryptionData
            )

            val transactionDetail = TransactionDetail(
                id = transactionObject.idFromBase,
                isFallback = transactionObject.isFallbackTransaction,
                transactionType = transactionObject.typeOfTransactionEnum,
                amount = transactionObject.amount,
                initiatorId = transactionObject.initiatorTransactionKey,
                orderId = "",
                instalmentData = InstalmentData(
                    numberOfParcels = when (transactionObject.instalmentTransaction.count) {
                        1 -> 0
                        else -> transactionObject.instalmentTransaction.count
                    },
                    withInterest = transactionObject.instalmentTransaction.interest
                ),
                brandEnum = transactionObject.cardBrand
            )

            val paymentRequestData = PaymentRequestData(
                pan = gcr?.decryptedPanCard ?: "",
                expiryDate = gcr?.decryptedExpirationDate ?: "",
                sequenceNumber = transactionObject.cardSequenceNumber,
                cardHolderName = gcr?.cardHolderName ?: "",
                cardDataEntryMode = cardEntryMode,
                magStripeData = magData,
                iccData = iccData,
                authenticationData = transactionAuthenticationData,
                transactionDetail = transactionDetail
            )

            val subMerchantInfo = SubMerchantInfo(
                city = transactionObject.subMerchantCity,
                postalAddress = transactionObject.subMerchantPostalAddress,
                streetName = transactionObject.subMerchantAddress,
                taxIdentificationNumber = transactionObject.subMerchantTaxIdentificationNumber,
                registeredIdentifier = transactionObject.subMerchantRegisteredIdentifier,
                merchantCategoryCode = transactionObject.subMerchantCategoryCode
            )

            val merchantData = MerchantData(
                shortName = transactionObject.shortName ?: "",
                id = transactionObject.saleAffiliationKey ?: ""
            )

            // Android SDK level and pinpad specification version, joined by "|"
            val deviceInfoApiVersion = Build.VERSION.SDK_INT.toString() + "|" + pinpadObject.specificationVersion

            val mobileDataInfo = MobileDataInfo()
            // Arguments are positional: buildVersion first, then the pinpad manufacturer, name,
            // serial number and specification version with null as an empty string, then the
            // combined SDK and pinpad version string, then false.
            val deviceInfo = PaymentDeviceInfo(
                buildVersion,
                mobileDataInfo,
                null,
                null,
                null,
                NetworkUsage(),
                null,
                pinpadObject.manufacter.orEmpty(),
                pinpadObject.simpleName.orEmpty(),
                pinpadObject.serialNumber.orEmpty(),
                pinpadObject.specificationVersion.orEmpty(),
                deviceInfoApiVersion,
                false
            )

            return PaymentApiRequest(
                paymentRequestData = paymentRequestData,
                clientAppInfo = getClientAppInfo(),
                subMerchantInfo = subMerchantInfo,
                deviceInfo = deviceInfo,
                merchantData = merchantData,
                isDelayedCapture = !transactionObject.isCapture
            )
        }

        /**
         * Trims every character at or below the space character from both ends, so "\t abc \n"
         * becomes "abc" and null becomes an empty string.
         */
        private fun String?.validateTrackData() = this?.trim { it <= ' ' } ?: ""
    }

    /**
     * Builds cancellation requests and turns the authorizer's answer into responseCodeEnum and
     * actionCode.
     */
    open inner class Cancellation {
        /**
         * Set from the response reason only on a successful response.
         */
        var actionCode: String? = null

        /**
         * Each read builds a new lambda; the send event is ignored.
         */
        val onCompleteProvider: (br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result, CancellationSendEvent) -> Unit
            get() = { result, _ ->
                onComplete(
                    result
                )
            }

        val onErrorProvider: (Throwable, CancellationSendEvent) -> Unit
            get() = { throwable, _ ->
                onError(
                    throwable
                )
            }

        val onAbortProvider: (CancellationSendEvent) -> Unit
            get() = { onAbort() }

        private fun onComplete(
            result: br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
        ) {
            // An error result is only logged; responseCodeEnum and actionCode keep whatever they
            // held before.
            if (result is br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Error) {
                logger.error(tag, "${result.reason} : ${result.additionalInfo}")
                doneExecution.countDown()
                return
            }

            val cancelData = (result as br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Success).cancelData
            // Both TECHNICAL_ERROR and NO_RSPN_TAG become TechnicalError.
            responseCodeEnum = when (cancelData.cancelTransactionStatus) {
                CancelTransactionStatus.APPROVED -> ResponseCodeEnum.Approved
                CancelTransactionStatus.DECLINED -> ResponseCodeEnum.Declined
                CancelTransactionStatus.TECHNICAL_ERROR, CancelTransactionStatus.NO_RSPN_TAG -> ResponseCodeEnum.TechnicalError
            }
            actionCode = cancelData.responseReason
            doneExecution.countDown()
        }

        private fun onError(throwable: Throwable) {
            logger.error(tag, throwable.message, throwable)
            doneExecution.countDown()
        }

        private fun onAbort() {
            doneExecution.countDown()
        }

        @Throws(ParseException::class)
        fun fromTransactionObjectToCancellationApiRequest(transactionObject: TransactionObject): CancellationApiRequest {
            // The device type is read from the global Stone device, but the POS fields come from
            // the injected selveTixDevice. The device name is filled with the manufacturer name.
            val deviceInfo = if (Stone.getSelveTixDevice().isSelveTix) {
                CancellationDeviceInfo(
                    serialNumber = selveTixDevice.selveTixDeviceInfo?.serialNumber ?: "",
                    manufacturer = selveTixDevice.selveTixDeviceInfo?.manufacturerName ?: "",
                    model = selveTixDevice.selveTixDeviceInfo?.manufacturerName ?: ""
                )
            } else {
                // Outside the selveTix device a fixed serial "Mobile" is sent with the phone's own
                // manufacturer and model.
                CancellationDeviceInfo(
                    serialNumber = "Mobile",
                    manufacturer = Build.MANUFACTURER,
                    model = Build.MODEL
                )
            }

            val merchantInfo = MerchantInfo(accountKey = transactionObject.saleAffiliationKey ?: "")

            // A null acquirer key is sent as an empty string, the third positional argument is
            // always true, and the date is parsed in the device's default time zone.
            val transactionInfo = TransactionInfo(
                transactionKey = transactionObject.acquirerTransactionKey ?: "",
                initiatorTransactionKey = transactionObject.initiatorTransactionKey,
                true,
                amount = transactionObject.amount,
                transactionDateTime = dateFormat.parse(transactionObject.date + "T" + transactionObject.time)!!
            )

            return CancellationApiRequest(
                deviceInfoData = deviceInfo,
                merchantInfoData = merchantInfo,
                transactionInfoData = transactionInfo
            )
        }
    }

    /**
     * Builds capture requests and turns the authorizer's answer into responseCodeEnum.
     */
    open inner class Capture {
        val onCompleteProvider: (br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result, CaptureSendEvent) -> Unit
            get() = { result, _ ->
            onComplete(result)}

        val onErrorProvider: (Throwable, CaptureSendEvent) -> Unit
            get() = { throwable, _ ->
            onError(throwable)}

        val onAbortProvider: (CaptureSendEvent) -> Unit
            get() = { onAbort() }

        private fun onComplete(result: br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result) {
            // An error result is only logged; responseCodeEnum keeps whatever it held before.
            if (result is br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result.Error) {
                logger.error(tag, "${result.reason} : ${result.additionalInfo}")
                doneExecution.countDown()
                return
            }

            val captureData = (result as br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result.Success).captureData
            // Both TECHNICAL_ERROR and NO_RSPN_TAG become TechnicalError.
            responseCodeEnum = when (captureData.captureTransactionStatus) {
                CaptureTransactionStatus.APPROVED -> ResponseCodeEnum.Approved
                CaptureTransactionStatus.DECLINED -> ResponseCodeEnum.Declined
                CaptureTransactionStatus.TECHNICAL_ERROR, CaptureTransactionStatus.NO_RSPN_TAG -> ResponseCodeEnum.TechnicalError
            }
            doneExecution.countDown()
        }

        private fun onAbort() = doneExecution.countDown()

        private fun onError(throwable: Throwable) {
            logger.error(tag, throwable.message, throwable)
            doneExecution.countDown()
        }

        /**
         * Captures by the acquirer key when one exists and falls back to the initiator key, always
         * for the full transaction amount.
         */
        protected fun fromTransactionObjectToCaptureApiRequest(transactionObject: TransactionObject): CaptureApiRequest {
            val merchantInfo = CaptureMerchantInfo(
                accountKey = transactionObject.saleAffiliationKey ?: "")

            val transactionInfo = CaptureTransactionInfo(
                transactionKey = transactionObject.acquirerTransactionKey
                    ?: transactionObject.initiatorTransactionKey,
                amount = transactionObject.amount)

            return CaptureApiRequest(
                merchant = merchantInfo,
                transaction = transactionInfo
            )
        }
    }

    /**
     * Builds reversion requests and applies the answer to the transaction being reversed.
     */
    open inner class Reversion {
        /**
         * A function rather than a property, because completion must update a specific
         * transaction; each call captures the one passed in.
         */
        fun getOnCompleteProvider(transaction: TransactionObject): (br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result, CancellationSendEvent) -> Unit =
            { result, _ ->
                onComplete(result, transaction)
            }

        val onErrorProvider: (Throwable, CancellationSendEvent) -> Unit
            get() = { throwable, _ -> onError(throwable) }

        val onAbortProvider: (CancellationSendEvent) -> Unit
            get() = { onAbort() }

        private fun onComplete(
            result: br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result,
            transaction: TransactionObject
        ) {
            // An error result only logs and releases the latch, leaving the transaction and
            // success unchanged.
            if (result is br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Error) {
                logger.error(tag, "${result.reason} : ${result.additionalInfo}")
                doneExecution.countDown()
                return
            }

            val cancellationData = (result as br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result.Success).cancelData
            // Statuses are compared by enum name; NO_RSPN_TAG matches no branch, so it only
            // releases the latch.
            val statusName = cancellationData.cancelTransactionStatus.name
            if (statusName == CancelTransactionStatus.APPROVED.name) {
                // Approval stamps the current date as the cancellation date and marks the
                // transaction REVERSED.
                transaction.cancellationDate = DateUtils().now()
                transaction.transactionStatus = TransactionStatusEnum.REVERSED
            } else if (statusName == CancelTransactionStatus.TECHNICAL_ERROR.name) {
                // A technical error clears the inherited success flag and leaves the transaction
                // unchanged.
                success = false
            } else if (statusName == CancelTransactionStatus.DECLINED.name) {
                // The decline reason decides the next step: only the invalid and not-found codes
                // may end in a reversal.
                val responseReason = cancellationData.responseReason
                if (responseReason == INVALID_TRANSACTION_CODE ||
                    responseReason == NOT_FOUND_TRANSACTION_CODE) {
                    // After enough attempts, a transaction the authorizer rejects as invalid or unknown is marked reversed
                    if (transactionRepository!!.getReversionTryCount(transaction) >= 10) {
                        // A try count of 9 leaves the transaction and success as they are; 10 or
                        // more marks it reversed. transactionRepository must be set, or the !!
                        // above throws NullPointerException.
                        transaction.cancellationDate = DateUtils().now()
                        transaction.transactionStatus = TransactionStatusEnum.REVERSED
                    }
                } else {
                    // Any other decline reason clears success.
                    success = false
                }
            }
            doneExecution.countDown()
        }

        private fun onError(throwable: Throwable) {
            logger.error(tag, throwable.message, throwable)
            doneExecution.countDown()
        }

        private fun onAbort() {
            doneExecution.countDown()
        }

        /**
         * Reverses by the initiator key, sends the same device choice as cancellation and always
         * gives SUSPECTED_MALFUNCTION as the reason; the date parse throws ParseException on a
         * mismatched date or time.
         */
        @Throws(ParseException::class)
        fun fromTransactionObjectToReversionApiRequest(transactionObject: TransactionObject): ReversionApiRequest {
            val deviceInfo: ReversionDeviceInfo = if (Stone.getSelveTixDevice().isSelveTix) {
                ReversionDeviceInfo(
                    serialNumber = selveTixDevice.selveTixDeviceInfo?.serialNumber ?: "",
                    manufacturer = selveTixDevice.selveTixDeviceInfo?.manufacturerName ?: "",
                    model = selveTixDevice.selveTixDeviceInfo?.manufacturerName ?: ""
                )
            } else {
                ReversionDeviceInfo(
                    serialNumber = "Mobile",
                    manufacturer = Build.MANUFACTURER,
                    model = Build.MODEL
                )
            }
            val transactionInfo = ReversionTransactionInfo(
                key = transactionObject.initiatorTransactionKey,
                true,
                amount = transactionObject.amount,
                transactionDateTime = dateFormat.parse(transactionObject.date + "T" + transactionObject.time)!!
            )
            val merchantInfo = ReversionMerchantInfo(accountKey = transactionObject.saleAffiliationKey ?: "")

            return ReversionApiRequest(
                transactionData = transactionInfo,
                merchantData = merchantInfo,
                deviceData = deviceInfo,
                reason = CancellationReason.SUSPECTED_MALFUNCTION
            )
        }
    }

    /**
     * Shared by every instance and inner class.
     */
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BaseAuthProvider::class.java.simpleName)
        /**
         * Parses the date and time joined by "T" in Cancellation and Reversion; one instance
         * serves all callers.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        /**
         * Decline reasons that Reversion checks before marking a transaction reversed after
         * repeated tries.
         */
        private const val INVALID_TRANSACTION_CODE = "9102"
        private const val NOT_FOUND_TRANSACTION_CODE = "9114"
        /**
         * Upper limit for the app name plus version length in ClientAppInfo.
         */
        private const val MAX_SHORTNAME_SIZE = 33
        /**
         * Number of trailing package-name characters kept in ClientAppInfo.
         */
        private const val MAX_IDENTIFICATION_SIZE = 35
    }
}
