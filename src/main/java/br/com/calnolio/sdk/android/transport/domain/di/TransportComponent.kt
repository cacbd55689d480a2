/*
 * Holds transport singletons that are created lazily on first access and then shared. Connectivity
 * reads SdkConfiguration's context when first built, so that context must be set before that first
 * access.
 */
package br.com.calnolio.sdk.android.transport.domain.di

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.environment.di.EnvironmentComponent
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity
import br.com.calnolio.sdk.android.transport.domain.repository.TransportConfigRepository

internal object TransportComponent {

    val connectivity by lazy {
        Connectivity(SdkConfiguration.getContext())
    }

    /**
     * A single repository instance reads the environment from EnvironmentComponent; both host
     * repositories take it as their default.
     */
    val transportConfigRepository: TransportConfigRepository by lazy {
        TransportConfigRepository(
            environmentRepository = EnvironmentComponent.environmentRepository
        )
    }
}
