/*
 * Builds the payment dependency graph as lazily created singletons held in one object. One
 * ConnectionManager, set up with a CommonPriorityHostRepository for EndpointType.PAYMENT, feeds
 * two HttpContract implementations. Each of those is paired with the single shared PaymentParser
 * to form a PaymentAuthorizationRepository. Nothing is built until a property is first read, and
 * Kotlin's default lazy is synchronized, so each property yields one instance.
 */
package br.com.calnolio.sdk.android.auth.payment.di

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.PaymentParser
import br.com.calnolio.sdk.android.auth.payment.data.repository.PaymentAuthorizationRepository
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp
import br.com.calnolio.sdk.android.transport.domain.request.Http
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract

internal object PaymentComponent {

    val paymentParser: PaymentParser by lazy { PaymentParser() }

    /**
     * Both HttpContract instances below receive this same object, so the advanced and basic paths
     * never create a second ConnectionManager.
     */
    val connectionManager: ConnectionManager by lazy {
        ConnectionManager(
            priorityHostRepository = CommonPriorityHostRepository(EndpointType.PAYMENT),
            connectionData = ConnectionData()
        )
    }

    val paymentAdvancedAuthorizationHttp: HttpContract by lazy {
        AdvancedHttp(connectionManager)
    }

    val paymentBasicAuthorizationHttp: HttpContract by lazy {
        Http(connectionManager)
    }

    val paymentAdvancedAuthorizationRepository: PaymentAuthorizationRepository by lazy {
        PaymentAuthorizationRepository(paymentAdvancedAuthorizationHttp, paymentParser)
    }

    val paymentBasicAuthorizationRepository: PaymentAuthorizationRepository by lazy {
        PaymentAuthorizationRepository(paymentBasicAuthorizationHttp, paymentParser)
    }
}
