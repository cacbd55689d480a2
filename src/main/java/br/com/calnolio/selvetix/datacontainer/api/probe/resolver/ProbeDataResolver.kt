/*
 * Implements ProbeApi by passing every read and write to the injected ContentProviderResolver,
 * with probe requests under the "probeRequest/" path and required probes under "probeRequired/".
 * Writes turn each object into ContentValues through a command mapper. Reads build a Filter from a
 * projection, a selection and its arguments, then a query mapper turns each returned row into an
 * object.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeContract
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class ProbeDataResolver(private val contentProviderResolver: ContentProviderResolver): ProbeApi{

    override fun saveProbeRequest(probeRequest: ProbeRequest): Long =
        contentProviderResolver.insert("probeRequest/", probeRequest, probeRequestCommandMapper)

    override fun enableProbe(probeRequired: ProbeRequired): Long =
        contentProviderResolver.insert(
            "probeRequired/",
            probeRequired,
            probeRequiredCommandMapper
        )

    /**
     * The transaction id is bound as a string argument to the "?" placeholder, and each matching
     * row becomes one ProbeRequest.
     */
    override fun getProbeRequests(transactionId: Long): List<ProbeRequest> =
        Filter(
            ProbeContract.ProbeRequest.columnsProjection,
            ("probe_request_transaction_id = ?"),
            arrayOf(transactionId.toString())
        ).let {contentProviderResolver.query("probeRequest/", it, probeRequestQueryMapper)}

    /**
     * Matches on probe_required_transaction_id and keeps only the first returned row, so no match
     * yields null.
     */
    override fun getProbeRequired(id: Long): ProbeRequired? =
        contentProviderResolver.query("probeRequired/", Filter(
            ProbeContract.ProbeRequired.columnsProjection,
            ("probe_required_transaction_id = ?"),
            arrayOf(id.toString())
        ), probeRequiredQueryMapper)
            .firstOrNull()

    /**
     * The caller's Filter is passed on unchanged, so its projection must include every column that
     * probeRequiredQueryMapper reads.
     */
    override fun getAllRequiredProbes(filter: Filter): List<ProbeRequired> =
        contentProviderResolver.query("probeRequired/", filter, probeRequiredQueryMapper)
}
