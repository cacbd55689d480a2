/*
 * Wires the activation feature's singletons: HTTP clients, parsers and repositories, each built
 * lazily on first read and then reused. Kotlin's default lazy synchronizes creation, so each value
 * is built once even when threads race. Reading a repository first builds its Http, parser and
 * shared helpers. Configuration from SdkConfiguration, TransportComponent and EnvironmentComponent
 * is read at that moment and kept.
 */
package br.com.calnolio.sdk.android.activation.di

import br.com.calnolio.sdk.android.activation.data.parser.activation.ActivationParser
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.ConfirmationParser
import br.com.calnolio.sdk.android.activation.data.repository.activation.ActivationRepository
import br.com.calnolio.sdk.android.activation.data.repository.confirmation.ConfirmationRepository
import br.com.calnolio.sdk.android.activation.data.repository.datetime.ServerDateTimeRepository
import br.com.calnolio.sdk.android.activation.data.repository.merchant.MerchantRepository
import br.com.calnolio.sdk.android.activation.data.repository.phc.PHCConfigurationRepository
import br.com.calnolio.sdk.android.activation.utils.Hmac
import br.com.calnolio.sdk.android.activation.utils.HmacUtil
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.environment.di.EnvironmentComponent
import br.com.calnolio.sdk.android.infrastructure.http.connection.impl.RealConnection
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.di.TransportComponent
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.request.Http
import com.google.gson.Gson

internal object ActivationComponent {

    /**
     * A single Gson instance; in this object only the server date-time repository uses it.
     */
    val gson: Gson by lazy { Gson() }

    /**
     * Only this client adds a JSON Content-Type header and an onCreateConnection hook that calls
     * get() on each RealConnection.Builder; the activation and confirmation clients pass neither.
     */
    val serverDateTimeHttp: Http by lazy {
        Http(
            ConnectionManager(
                priorityHostRepository = CommonPriorityHostRepository(EndpointType.DATETIME),
                connectionData = ConnectionData().apply {
                    addHeader(key = "Content-Type", value = "application/json")
                },
                onCreateConnection = { builder: RealConnection.Builder -> builder.get() }
            )
        )
    }

    val serverDateTimeRepository by lazy {
        ServerDateTimeRepository(
            http = serverDateTimeHttp,
            gson = gson
        )
    }

    /**
     * A plain getter, not lazy: every read returns the HmacUtil object itself, so both
     * repositories share one instance.
     */
    val hmac: Hmac
        get() = HmacUtil

    /**
     * Although confirmationHttp also targets EndpointType.ACTIVATION, it is a separate instance,
     * so each repository has its own ConnectionManager and ConnectionData.
     */
    val activationHttp: Http by lazy {
        Http(
            ConnectionManager(
                priorityHostRepository = CommonPriorityHostRepository(EndpointType.ACTIVATION),
                connectionData = ConnectionData()
            )
        )
    }

    val activationParser by lazy { ActivationParser() }

    /**
     * SdkConfiguration.securityKeys is read only once, when this value is first built.
     * Configuration must therefore be set before first access, and later changes to the keys are
     * not seen.
     */
    val activationRepository: ActivationRepository by lazy {
        ActivationRepository(
            securityKeys = SdkConfiguration.securityKeys,
            http = activationHttp,
            transportConfigRepository = TransportComponent.transportConfigRepository,
            parser = activationParser,
            hmac = hmac
        )
    }

    val confirmationHttp: Http by lazy {
        Http(
            ConnectionManager(
                priorityHostRepository = CommonPriorityHostRepository(EndpointType.ACTIVATION),
                connectionData = ConnectionData()
            )
        )
    }

    val confirmationParser by lazy { ConfirmationParser() }

    /**
     * Built like activationRepository, so the same rule holds: the keys are captured at first
     * access.
     */
    val confirmationRepository: ConfirmationRepository by lazy {
        ConfirmationRepository(
            securityKeys = SdkConfiguration.securityKeys,
            http = confirmationHttp,
            transportConfigRepository = TransportComponent.transportConfigRepository,
            parser = confirmationParser,
            hmac = hmac
        )
    }

    /**
     * SdkConfiguration.dataContainerApiProvider is captured when this is first read, not on each
     * use.
     */
    val merchantRepository by lazy {
        MerchantRepository(
            dataContainerApiProvider = SdkConfiguration.dataContainerApiProvider
        )
    }

    val phcConfigurationRepository by lazy {
        PHCConfigurationRepository(
            environmentRepository = EnvironmentComponent.environmentRepository
        )
    }
}
