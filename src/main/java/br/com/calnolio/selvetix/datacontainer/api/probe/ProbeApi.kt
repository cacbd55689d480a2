/*
 * Declares storage operations for probe requests and required probes, keyed by transaction or row
 * id, with optional filtering when listing required probes.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

interface ProbeApi {

    fun saveProbeRequest(probeRequest: ProbeRequest): Long

    fun getProbeRequests(transactionId: Long): List<ProbeRequest>

    fun getProbeRequired(id: Long): ProbeRequired?

    fun enableProbe(probeRequired: ProbeRequired): Long

    fun getAllRequiredProbes(filter: Filter = Filter()): List<ProbeRequired>

}
