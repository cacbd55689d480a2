/*
 * Lazily builds one shared graph of capture objects: a parser and a connection manager tied to the
 * capture endpoint's priority host list feed two HTTP contracts, each of which backs its own
 * repository. Both repositories reuse the same parser and connection manager instances. Each value
 * is created on first access and reused afterwards.
 */
package br.com.calnolio.sdk.android.auth.capture.di

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.CaptureParser
import br.com.calnolio.sdk.android.auth.capture.data.repository.CaptureRepository
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.Http
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract

internal object CaptureComponent {

    val captureParser by lazy {
        CaptureParser()
    }
    /**
     * This one instance sits beneath both HTTP contracts, so the first access to either repository
     * builds it.
     */
    val connectionManager by lazy {
        ConnectionManager(
            priorityHostRepository = CommonPriorityHostRepository(EndpointType.CAPTURE),
            connectionData = ConnectionData()
        )
    }

    val captureAdvancedHttp : HttpContract by lazy{
        AdvancedHttp(connectionManager)
    }

    val captureBasicHttp : HttpContract by lazy{
        Http(connectionManager)
    }

    /**
     * Reading this builds the advanced HTTP contract, and through it the connection manager, plus
     * the parser.
     */
    val captureAdvancedRepository : CaptureRepository by lazy{
        CaptureRepository(captureAdvancedHttp, captureParser)
    }

    val captureBasicRepository : CaptureRepository by lazy{
        CaptureRepository(captureBasicHttp ,captureParser)
    }


}
