/*
 * Bundles one transaction with its merchant and related records into a single read-only value.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

/**
 * Only transaction and merchant are required, so a bare query can be built from those two alone.
 * Single records default to null and collections default to empty lists, so callers should test
 * the lists with isEmpty rather than for null.
 */
data class DetailedTransactionQuery(
    val transaction: TransactionQuery,
    val merchant: MerchantQuery,
    val authorization: Authorization? = null,
    val invoice: Invoice? = null,
    val cancellations: List<Cancellation> = listOf(),
    val reversalRequests: List<ReversalRequest> = listOf(),
    val reversalRequired: ReversalRequired? = null,
    val probeRequests: List<ProbeRequest> = listOf(),
    val probeRequired: ProbeRequired? = null,
    val subMerchant: SubMerchantQuery? = null
)
