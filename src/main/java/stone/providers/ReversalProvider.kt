/*
 * Runs a background job over the transactions that the repository marks as candidates for
 * cancellation. When the gateway is STONE, QR code transactions are first checked against the
 * invoice API. Each receipt is copied into the transaction, or the transaction is marked DECLINED
 * if the order has expired. Then every candidate that is not PIX or instant payment is sent to
 * ReversionApi. Each remote call blocks on the shared doneExecution latch until its callback
 * fires, so transactions are handled one at a time. After each call, the repository records the
 * probe or reversal request and saves the transaction.
 */
package stone.providers

import android.content.Context

import br.com.calnolio.sdk.android.auth.revert.ReversionApi
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.invoice.domain.InvoiceApi
import br.com.calnolio.sdk.android.invoice.domain.WalletInfo
import br.com.calnolio.sdk.android.invoice.domain.exception.ExpiredException

import stone.application.enums.EntryMode
import stone.application.enums.ErrorsEnum
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.PaymentOrderReceiptAdapter
import stone.exception.DeviceConnectionAbortedException
import stone.utils.pal.PalParseValues.parseToTransTypeEnum

class ReversalProvider(context: Context) : BaseAuthProvider(context) {

    /**
     * The API is only built for the STONE gateway. For any other gateway it stays null, and the
     * whole QR code probing step is skipped.
     */
    private val qrcodeApi: InvoiceApi? = if (SdkConfiguration.gateway == AcquirerGateway.STONE) {
        val walletInfo = WalletInfo(
            authorization = SdkConfiguration.securityKeys.qrcodeAuthorization,
            providerId = SdkConfiguration.securityKeys.qrcodeProviderId
        )
        InvoiceApi.get(walletInfo)
    } else {
        null
    }

    override fun doInBackground(vararg params: Any?): Any {
        // If the base checks fail, the job returns the current success value without touching any
        // transaction.
        if (!(super.doInBackground(*params) as Boolean))
            return success

        try {
            // A null candidate list becomes empty, so the job still finishes with success true.
            val candidateTransactionsToCancel = transactionRepository!!.getCandidateTransactionsToCancel().orEmpty()
            // Success is set before any transaction is handled. Only a thrown exception later
            // turns it back to false.
            success = true

            qrcodeApi?.let { qrcodeApi ->
                // QR code transactions are probed while they have been tried fewer than 10 times
                candidateTransactionsToCancel
                    .filter { it.entryMode == EntryMode.QRCODE }
                    .filter { transactionRepository!!.getProbeTryCount(it) < 10 }.forEach { tx ->

                        doneExecution.reset()
                        // The latch is reset just before this call, so every callback can release
                        // the wait below. onComplete copies the receipt into tx. onError marks tx
                        // DECLINED only for an ExpiredException. onAbort only releases the wait
                        // and leaves tx unchanged.
                        qrcodeApi.probePaymentOrderReceipt(
                            paymentOrderId = tx.acquirerTransactionKey,
                            onComplete = { response, _ ->
                                PaymentOrderReceiptAdapter(
                                    transactionId = tx.idFromBase,
                                    transTypeEnum = parseToTransTypeEnum(tx.typeOfTransaction),
                                    data = response
                                ).fill(tx)
                                doneExecution.countDown()
                            },
                            onError = { response, _ ->
                                if (response is ExpiredException) {
                                    tx.transactionStatus = TransactionStatusEnum.DECLINED
                                }
                                doneExecution.countDown()
                            },
                            onAbort = { doneExecution.countDown() }
                        )
                        // Blocks this background thread until one of the three callbacks has
                        // counted down.
                        doneExecution.await()
                        // The probe record must exist before probeRequest, and update then saves
                        // any status or receipt data the callbacks wrote into tx.
                        transactionRepository!!.createProbeRequiredIfNotExist(tx)
                        transactionRepository!!.probeRequest(tx)
                        transactionRepository!!.update(tx)
                    }
            }

            doneExecution.reset()
            // A QR code transaction whose type is neither PIX nor instant payment goes through
            // both the probe above and the reversal here.
            candidateTransactionsToCancel
                .filter { it.typeOfTransaction != TypeOfTransactionEnum.PIX && it.typeOfTransaction != TypeOfTransactionEnum.INSTANT_PAYMENT }
                .forEach { transactionObject ->
                val reversion = Reversion()
                val reversionRequest: ApiReversionRequest =
                    reversion.fromTransactionObjectToReversionApiRequest(transactionObject)
                        // Reset before starting the request, so a callback that counts down
                        // early still releases await.
                        doneExecution.reset()
                        ReversionApi.get(false).revert(
                            reversionRequest,
                            reversion.getOnCompleteProvider(transactionObject),
                            reversion.onErrorProvider,
                            reversion.onAbortProvider
                        )
                        // Waits until the reversion request has counted doneExecution down. Only
                        // after that does it record the reversal request and save the transaction.
                        doneExecution.await()
                        transactionRepository!!.createReversalRequiredIfNotExist(transactionObject)
                        transactionRepository!!.reversalRequest(transactionObject)
                        transactionRepository!!.update(transactionObject)
                    }
        } catch (e: DeviceConnectionAbortedException) {
            // A pinpad disconnection stops the loop, so the remaining candidates are not processed
            // in this run.
            errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION)
            success = false
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
        }
        return success
    }
}
