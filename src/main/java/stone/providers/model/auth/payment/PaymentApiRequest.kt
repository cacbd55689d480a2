/*
 * Adapts internal payment data to the nested API request interfaces by having one object implement
 * all of them, so views such as card, transaction and pinPadInfo return this same instance.
 * Optional views (encryptionData, magStripeData, iccData, installment) return null when their
 * backing data is null. The getters behind those views throw IllegalStateException if read while
 * that data is missing, so callers must check the view before reading its fields. Internal enums
 * are mapped to API enums through exhaustive when expressions. Device info chooses the platform
 * name and the transaction channel.
 */
package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionContentTypeEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionData
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiMerchantInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiPinPadInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiAuthenticationModeEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiCard
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiIccData
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiMagStripeData
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction.ApiInstalment
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction.ApiTransaction
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction.ApiTransactionTypeEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.application.xml.enums.ContentTypeEnum

// Serves as every nested API view itself; optional views are exposed only when their backing data exists.
data class PaymentApiRequest(
    private val paymentRequestData: PaymentRequestData,
    private val clientAppInfo: ClientAppInfo,
    private val subMerchantInfo: SubMerchantInfo?,
    private val deviceInfo: DeviceInfo,
    private val merchantData: MerchantData,
    private val isDelayedCapture: Boolean
) : ApiRequest, ApiCard, ApiEncryptionData, ApiTransaction,
    ApiInstalment, ApiPinPadInfo, ApiMagStripeData, ApiIccData {

    /**
     * These constants build platformName and transactionChannel, and deviceInfo.isPos decides
     * which one applies.
     */
    companion object {
        private const val PINPAD_TRANSACTION_CHANNEL = "MPOS"
        private const val POS_PLATFORM_NAME = "POS-ANDROID"
        private val PINPAD_PLATFORM_NAME = "PINPAD"
    }

    /**
     * The class implements ApiCard, so card, transaction and pinPadInfo always return this same
     * object, unlike the nullable views below.
     */
    override val card: ApiCard
        get() = this

    /**
     * This view is non-null only when encryption data exists, which keeps the encryption getters
     * below from throwing when callers reach them through it.
     */
    override val encryptionData: ApiEncryptionData?
        get() = if (paymentRequestData.authenticationData.encryptionData == null) null else this

    override val transaction: ApiTransaction
        get() = this

    override val pinPadInfo: ApiPinPadInfo
        get() = this

    /**
     * appInfo, merchantInfo and sponsoredMerchantInfo return the constructor objects directly, not
     * this, and sponsoredMerchantInfo is null whenever subMerchantInfo is.
     */
    override val appInfo: ApiAppInfo
        get() = clientAppInfo

    override val merchantInfo: ApiMerchantInfo
        get() = merchantData

    override val sponsoredMerchantInfo: ApiSponsoredMerchantInfo?
        get() = subMerchantInfo

    /**
     * The value joins device kind and SDK version. A POS gives "POS-ANDROID|SDK v" followed by
     * sdkVersion, and any other device gives the same form starting with "PINPAD".
     */
    override val platformName: String
        get() = "${if (deviceInfo.isPos) POS_PLATFORM_NAME else PINPAD_PLATFORM_NAME}|SDK v${deviceInfo.sdkVersion}"

    override val pan: String
        get() = paymentRequestData.pan

    override val expiryDate: String
        get() = paymentRequestData.expiryDate

    override val sequenceNumber: String
        get() = paymentRequestData.sequenceNumber

    override val cardHolderName: String
        get() = paymentRequestData.cardHolderName

    /**
     * The when has no else branch, so a new EntryModeEnum value stops compilation here until it is
     * mapped.
     */
    override val entryMode: ApiEntryModeEnum
        get() = when (paymentRequestData.cardDataEntryMode) {
            EntryModeEnum.ICC -> ApiEntryModeEnum.ICC
            EntryModeEnum.PICC -> ApiEntryModeEnum.PICC
            EntryModeEnum.MAG -> ApiEntryModeEnum.MAG
            EntryModeEnum.PICC_MAG -> ApiEntryModeEnum.PICC_MAG
        }

    override val magStripeData: ApiMagStripeData?
        get() = if (paymentRequestData.magStripeData == null) null else this

    override val iccData: ApiIccData?
        get() = if (paymentRequestData.iccData == null) null else this

    override val authenticationMode: ApiAuthenticationModeEnum
        get() = when (paymentRequestData.authenticationData.authenticationMode) {
            AuthenticationMethodEnum.BYPASS -> ApiAuthenticationModeEnum.BYPASS
            AuthenticationMethodEnum.OFFLINE_PIN -> ApiAuthenticationModeEnum.OFFLINE_PIN
            AuthenticationMethodEnum.ONLINE_PIN -> ApiAuthenticationModeEnum.ONLINE_PIN
            AuthenticationMethodEnum.PAPER_SIGNATURE -> ApiAuthenticationModeEnum.PAPER_SIGNATURE
            AuthenticationMethodEnum.SIGNATURE_CAPTURE -> ApiAuthenticationModeEnum.SIGNATURE_CAPTURE
        }

    /**
     * The elvis throw runs before the when, so reading this with no encryption data raises
     * IllegalStateException instead of matching a branch. Each content type maps to its
     * counterpart, with EnvelopedData becoming ENVELOPE_DATA.
     */
    override val encryptionContentType: ApiEncryptionContentTypeEnum
        get() = when (paymentRequestData.authenticationData.encryptionData?.encryptionContentType
            ?: throw IllegalStateException("Encryption Data can't be null")) {
            ContentTypeEnum.PlainData -> ApiEncryptionContentTypeEnum.PLAIN_DATA
            ContentTypeEnum.SignedData -> ApiEncryptionContentTypeEnum.SIGNED_DATA
            ContentTypeEnum.EnvelopedData -> ApiEncryptionContentTypeEnum.ENVELOPE_DATA
            ContentTypeEnum.DigestedData -> ApiEncryptionContentTypeEnum.DIGESTED_DATA
            ContentTypeEnum.EncryptedData -> ApiEncryptionContentTypeEnum.ENCRYPTED_DATA
            ContentTypeEnum.AuthenticatedData -> ApiEncryptionContentTypeEnum.AUTHENTICATED_DATA
        }

    /**
     * keyDerivationId, encryptedKey and encryptedData share the precondition of
     * encryptionContentType: each throws when encryption data is absent.
     */
    override val keyDerivationId: String
        get() = paymentRequestData.authenticationData.encryptionData?.keyDerivationId
            ?: throw IllegalStateException("Encryption Data can't be null")

    override val encryptedKey: String
        get() = paymentRequestData.authenticationData.encryptionData?.encryptedKey
            ?: throw IllegalStateException("Encryption Data can't be null")

    override val encryptedData: String
        get() = paymentRequestData.authenticationData.encryptionData?.encryptedData
            ?: throw IllegalStateException("Encryption Data can't be null")

    override val isFallbackEnabled: Boolean
        get() = paymentRequestData.transactionDetail.isFallback

    override val transactionType: ApiTransactionTypeEnum
        get() = when (paymentRequestData.transactionDetail.transactionType) {
            TypeOfTransactionEnum.DEBIT -> ApiTransactionTypeEnum.DEBIT
            TypeOfTransactionEnum.CREDIT -> ApiTransactionTypeEnum.CREDIT
            TypeOfTransactionEnum.VOUCHER -> ApiTransactionTypeEnum.VOUCHER
            // PIX and INSTANT_PAYMENT have no API counterpart, so reading transactionType for
            // either one throws instead of producing a value.
            TypeOfTransactionEnum.PIX, TypeOfTransactionEnum.INSTANT_PAYMENT ->
                throw IllegalStateException("Instant payment not supported for this API")
        }

    override val amount: String
        get() = paymentRequestData.transactionDetail.amount

    override val initiatorId: String
        get() = paymentRequestData.transactionDetail.initiatorId

    override val orderId: String
        get() = paymentRequestData.transactionDetail.orderId

    /**
     * This is null when there is no instalment data. In that case total and hasInterest throw, so
     * check this view first.
     */
    override val installment: ApiInstalment?
        get() = if (paymentRequestData.transactionDetail.instalmentData == null) null else this

    /**
     * A delayed capture gives isToCapture false, and otherwise the request asks for immediate
     * capture.
     */
    override val isToCapture: Boolean
        get() = !isDelayedCapture

    /**
     * Only non-POS devices send the MPOS channel, and a POS sends null.
     */
    override val transactionChannel: String?
        get() = if (!deviceInfo.isPos) PINPAD_TRANSACTION_CHANNEL else null

    /**
     * The parcel count comes straight from instalment data, and hasInterest below reads
     * withInterest from the same object under the same null rule.
     */
    override val total: Int
        get() = paymentRequestData.transactionDetail.instalmentData?.numberOfParcels
            ?: throw IllegalStateException("InstalmentData can't be null")

    override fun hasInterest(): Boolean =
        paymentRequestData.transactionDetail.instalmentData?.withInterest
            ?: throw IllegalStateException("InstalmentData can't be null")

    /**
     * manufacturer, model, serialNumber and versionNumber copy deviceInfo. versionNumber carries
     * osVersion, not the sdkVersion used in platformName.
     */
    override val manufacturer: String
        get() = deviceInfo.manufacturer

    override val model: String
        get() = deviceInfo.model

    override val serialNumber: String
        get() = deviceInfo.serialNumber

    override val versionNumber: String
        get() = deviceInfo.osVersion

    /**
     * securityCode is the one mag stripe field that returns null instead of throwing when
     * magStripeData is absent.
     */
    override val securityCode: String?
        get() = paymentRequestData.magStripeData?.securityCode

    /**
     * The three track getters each throw when mag stripe data is absent, so reach them through
     * magStripeData, which is null in that case.
     */
    override val magTrack1: String
        get() = paymentRequestData.magStripeData?.track1
            ?: throw IllegalStateException("MagStripeData can't be null")

    override val magTrack2: String
        get() = paymentRequestData.magStripeData?.track2
            ?: throw IllegalStateException("MagStripeData can't be null")

    override val magTrack3: String
        get() = paymentRequestData.magStripeData?.track3
            ?: throw IllegalStateException("MagStripeData can't be null")

    /**
     * iccTrack2 and emvData depend on iccData in the same way. iccTrack2 reads the ICC track2,
     * which is separate from the mag stripe track2.
     */
    override val iccTrack2: String
        get() = paymentRequestData.iccData?.track2
            ?: throw IllegalStateException("IccData can't be null")

    override val emvData: String
        get() = paymentRequestData.iccData?.emvRelatedData
            ?: throw IllegalStateException("IccData can't be null")

}
