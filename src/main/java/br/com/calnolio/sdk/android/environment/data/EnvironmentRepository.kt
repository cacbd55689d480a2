/*
 * Resolves the current environment by asking the data container's system config API on every read
 * and mapping the answer to EnvironmentEnum by constant name; a name with no matching constant
 * makes valueOf throw IllegalArgumentException.
 */
package br.com.calnolio.sdk.android.environment.data

import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum

internal class EnvironmentRepository(
    private val dataContainerApiProvider: ApiProvider
) {

    private val systemConfig: SystemConfigApi by lazy {
        dataContainerApiProvider.systemConfigApi
    }

    val environment: EnvironmentEnum get() {
        return EnvironmentEnum.valueOf(systemConfig.getEnvironment().name)
    }

}
