/*
 * Always supplies the configured URL for its endpoint type and never contacts the PHC service.
 * getPriorityHost and fallbackHost return equal values for the same configuration and environment,
 * so a fallback attempt reaches the same address. Failures change nothing.
 */
package br.com.calnolio.sdk.android.transport.domain.repository

import br.com.calnolio.sdk.android.transport.domain.di.TransportComponent
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.repository.contract.PriorityHostRepository

/**
 * An alternative to CommonPriorityHostRepository with the same contract, whatever the environment.
 */
internal class LocalPriorityHostRepository(
    private val endpointType: EndpointType,
    private val transportConfigRepository: TransportConfigRepository = TransportComponent.transportConfigRepository
) : PriorityHostRepository {
    override fun getPriorityHost(): PriorityHost.URL {
        return PriorityHost.URL(
            transportConfigRepository.get(endpointType)
        )
    }

    override fun fallbackHost(): PriorityHost.URL {
        return PriorityHost.URL(
            transportConfigRepository.get(endpointType)
        )
    }

    override fun onFailure(priorityHostFailureTypeEnum: PriorityHostFailureTypeEnum) {
        // Nothing to update: the local host always comes from the configuration.
    }
}
