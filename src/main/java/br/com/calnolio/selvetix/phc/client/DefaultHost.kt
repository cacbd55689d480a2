/*
 * Maps an environment to the built-in service list for that environment, indexed by each service's
 * name so callers can look a service up directly.
 */
package br.com.calnolio.selvetix.phc.client

import br.com.calnolio.selvetix.phc.client.hosts.CertificationHost
import br.com.calnolio.selvetix.phc.client.hosts.ProductionHost
import br.com.calnolio.selvetix.phc.client.hosts.SandboxHost
import br.com.calnolio.selvetix.phc.client.hosts.StagingHost
import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.phc.client.model.Service

/**
 * Built-in service hosts for each environment, keyed by service name
 */
object DefaultHost {
    /**
     * Builds a new map on every call. If two services share a name, associateBy keeps the last
     * one. Environments not listed below get an empty map, so any lookup returns null.
     */
    fun byEnvironment(env: EnvironmentEnum): Map<String, Service> {
        return when (env) {
            EnvironmentEnum.PRODUCTION -> ProductionHost.host.associateBy { it.name }
            EnvironmentEnum.SANDBOX -> SandboxHost.host.associateBy { it.name }
            EnvironmentEnum.CERTIFICATION -> CertificationHost.host.associateBy { it.name }
            EnvironmentEnum.STAGING -> StagingHost.host.associateBy { it.name }
            // INTERNAL_HOMOLOG reuses the staging host list.
            EnvironmentEnum.INTERNAL_HOMOLOG -> StagingHost.host.associateBy { it.name }
            else -> emptyMap()
        }
    }
}
