/*
 * Holds one EnvironmentRepository, built lazily on first access from the data container provider
 * in SdkConfiguration and shared afterwards.
 */
package br.com.calnolio.sdk.android.environment.di

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository

internal object EnvironmentComponent {

    val environmentRepository: EnvironmentRepository by lazy {
        EnvironmentRepository(SdkConfiguration.dataContainerApiProvider)
    }

}
