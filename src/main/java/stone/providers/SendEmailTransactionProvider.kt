/*
 * Sends a transaction receipt by email through OwlProvider. The caller fills the recipients with
 * addTo or the to setter, and may change receiptType and from. When run in the background, the
 * provider checks that the transaction is APPROVED or CANCELLED and that at least one recipient
 * exists. It then maps the transaction into receipt data, sets the email API key, and sends one
 * message to all the recipient addresses. Failures are not thrown. They are added to errorsList
 * and logged, and success is left as it was.
 */
package stone.providers

import android.content.Context

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.owl.domain.api.OwlProvider
import br.com.calnolio.sdk.android.owl.domain.model.ShippingConfig
import br.com.calnolio.sdk.android.owl.domain.model.ShippingType

import java.io.IOException

import stone.application.enums.ErrorsEnum
import stone.application.enums.ReceiptType
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject
import stone.exception.DeviceConnectionAbortedException
import stone.exception.InvalidTransactionStatusException
import stone.logger.StoneLogger
import stone.repository.remote.email.pombo.email.Contact
import stone.repository.transaction.TransactionRepository
import stone.utils.CacheHelper
import stone.utils.datacontainermapper.toReceiptData

class SendEmailTransactionProvider : BaseProvider {
    private val transactionObject: TransactionObject
    /**
     * The to property reads and replaces this same list, so a later addTo call appends to whatever
     * was assigned through to.
     */
    private val recipients = ArrayList<Contact>()
    private val owlProvider: OwlProvider
    private val sdkConfiguration: SdkConfiguration
    var receiptType: ReceiptType = ReceiptType.MERCHANT
    /**
     * Used as the sender of the email unless the caller replaces it.
     */
    var from: Contact = Contact(DEFAULT_SENDER_ADDRESS, DEFAULT_SENDER_NAME)

    companion object {
        private const val DEFAULT_SENDER_ADDRESS = "noreply@receipts.example"
        private const val DEFAULT_SENDER_NAME = "Payments"
        private val logger = StoneLogger.getLogger("SendEmailTransactionProvider")
    }

    var to: List<Contact>
        get() = recipients
        set(value) {
            with(recipients) {
                clear()
                addAll(value)
            }
        }

    /**
     * This constructor uses the OwlProvider and SdkConfiguration singletons, and receiptType stays
     * MERCHANT.
     */
    constructor(context: Context, transactionObject: TransactionObject) : super(context) {
        this.transactionObject = transactionObject
        this.owlProvider = OwlProvider
        this.sdkConfiguration = SdkConfiguration
    }

    /**
     * This constructor takes its collaborators as arguments and passes the cache, repository and
     * error list to the base class.
     */
    constructor(
        context: Context,
        transactionObject: TransactionObject,
        receiptType: ReceiptType,
        owlProvider: OwlProvider,
        cacheHelper: CacheHelper,
        transactionRepository: TransactionRepository,
        errorsList: List<ErrorsEnum>,
        sdkConfiguration: SdkConfiguration
    ) : super(context, cacheHelper, transactionRepository, errorsList) {
        this.owlProvider = owlProvider
        this.transactionObject = transactionObject
        this.receiptType = receiptType
        this.sdkConfiguration = sdkConfiguration
    }

    /**
     * Same as the two-argument constructor, but overrides the default MERCHANT receipt type.
     */
    constructor(
        context: Context,
        transactionObject: TransactionObject,
        receiptType: ReceiptType
    ) : this(context, transactionObject) {
        this.receiptType = receiptType
    }

    override fun doInBackground(vararg params: Any?): Any {
        // Sends only when the base checks pass. In both branches the result is the success flag.
        return if (super.doInBackground(*params) as Boolean) {
            sendEmail()
            success
        } else {
            success
        }
    }

    internal fun getSuccess() = success

    @Suppress("TooGenericExceptionCaught")
    internal fun sendEmail() {
        try {
            runInternalValidations()
            // The receipt type is matched to the Owl enum by name. A name with no match throws
            // IllegalArgumentException, which the generic catch records as EMAIL_MESSAGE_ERROR.
            val receiptData = transactionObject.toReceiptData(
                br.com.calnolio.sdk.android.owl.domain.model.ReceiptType.valueOf(receiptType.name)
            )

            SdkConfiguration.securityKeys.owlEmailKey.let {
                // The API key must be set before sendReceipt, because the same ShippingType is
                // used for the send.
                owlProvider.setApiKey(ShippingType.SENDGRID_HTML, it)
                owlProvider.sendReceipt(
                    shippingConfig = getShippingConfig(),
                    receiptData = receiptData
                )
            }
            // Reached only if validation, mapping and sending all return without throwing.
            success = true
        } catch (e: DeviceConnectionAbortedException) {
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION)
            logger.error("SEND EMAIL - PINPAD_CLOSED_CONNECTION:", e)
        } catch (e: InvalidTransactionStatusException) {
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS)
            logger.error("SEND EMAIL - INVALID_TRANSACTION_STATUS:", e)
        } catch (e: IOException) {
            errorsList.add(ErrorsEnum.CONNECTIVITY_ERROR)
            logger.error("SEND EMAIL - IOEXCEPTION:", e)
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.EMAIL_MESSAGE_ERROR)
            logger.error("SEND EMAIL - EXCEPTION:", e)
        }
    }

    @Throws(Exception::class)
    private fun runInternalValidations() {
        val status = transactionObject.transactionStatus
        // Any status other than APPROVED or CANCELLED, such as DECLINED, fails here before any
        // email is built.
        if (!listOf(
                TransactionStatusEnum.APPROVED,
                TransactionStatusEnum.CANCELLED
            ).contains(status)
        ) {
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS)
            throw Exception("Your transaction has no APPROVED or CANCELLED status.")
        }

        // Checked after the status, so a transaction with a bad status and no recipients records
        // only INVALID_TRANSACTION_STATUS from this method.
        if (recipients.isEmpty()) {
            errorsList.add(ErrorsEnum.EMAIL_RECIPIENT_EMPTY)
            throw Exception("Email recipients sent is empty, use addTo() recipients add an email.")
        }
    }

    private fun getShippingConfig(): ShippingConfig {
        // Builds the list of addresses in the order the contacts were added. For example, two
        // contacts give a destination list of two addresses, with from.address as the source.
        val emails = mutableListOf<String>()
        recipients.forEach { emails.add(it.address) }

        return ShippingConfig(
            shippingType = ShippingType.SENDGRID_HTML,
            source = from.address,
            destination = emails
        )
    }

    fun addTo(to: Contact) {
        // Contacts are appended without any duplicate check, so adding the same contact twice
        // lists its address twice.
        recipients.add(to)
    }
}
