/*
 * Maps the data container's environment enum onto the PHC client's own enum, each constant to its
 * same-named counterpart, so container configuration can be passed to the host repository.
 */
package br.com.calnolio.selvetix.phc.client.utils

import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum as SdkPhcContainerEnvironmentEnum

fun SdkPhcContainerEnvironmentEnum.toPHCEnvironment(): EnvironmentEnum {
    // The when is exhaustive, so a new container constant stops compilation until it is mapped
    // here.
    return when (this) {
        SdkPhcContainerEnvironmentEnum.PRODUCTION -> EnvironmentEnum.PRODUCTION
        SdkPhcContainerEnvironmentEnum.CERTIFICATION -> EnvironmentEnum.CERTIFICATION
        SdkPhcContainerEnvironmentEnum.SANDBOX -> EnvironmentEnum.SANDBOX
        SdkPhcContainerEnvironmentEnum.INTERNAL_HOMOLOG -> EnvironmentEnum.INTERNAL_HOMOLOG
        SdkPhcContainerEnvironmentEnum.STAGING -> EnvironmentEnum.STAGING
    }
}
