/*
 * Declares an internal contract that returns a priority host or a fallback host, and takes failure
 * reports by failure type.
 */
package br.com.calnolio.sdk.android.transport.domain.repository.contract

import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum

internal interface PriorityHostRepository {

    fun fallbackHost(): PriorityHost
    fun getPriorityHost(): PriorityHost
    fun onFailure(priorityHostFailureType: PriorityHostFailureTypeEnum)
}
