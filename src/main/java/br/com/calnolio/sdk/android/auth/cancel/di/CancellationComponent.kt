/*
 * Lazily builds the single instances the cancellation flow uses: one parser, one connection
 * manager bound to the CANCELLATION endpoint type, and two HTTP clients and two repositories on
 * top of them. The advanced and basic chains differ only in their HttpContract implementation.
 * Both wrap the same ConnectionManager, and both repositories share one CancelParser, so any state
 * those objects keep is common to both chains.
 */
package br.com.calnolio.sdk.android.auth.cancel.di

import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.CancelParser
import br.com.calnolio.sdk.android.auth.cancel.data.repository.CancellationRepository
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.Http
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract

internal object CancellationComponent {
    val cancelParser by lazy { CancelParser() }

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses from both HTTP
     * clients still produce this one instance.
     */
    val connectionManager by lazy {
        ConnectionManager(
            priorityHostRepository = CommonPriorityHostRepository(EndpointType.CANCELLATION),
            connectionData = ConnectionData()
        )
    }

    val cancellationAdvancedHttp: HttpContract by lazy {
        AdvancedHttp(
            connectionManager
        )
    }

    val cancellationBasicHttp: HttpContract by lazy {
        Http(
            connectionManager
        )
    }

    val cancellationAdvancedRepository by lazy {
        CancellationRepository(
            http = cancellationAdvancedHttp,
            parser = cancelParser
        )
    }

    val cancellationBasicRepository by lazy {
        CancellationRepository(
            http = cancellationBasicHttp,
            parser = cancelParser
        )
    }
}
