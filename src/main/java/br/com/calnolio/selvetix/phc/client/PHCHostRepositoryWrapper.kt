/*
 * Implements the host repository by forwarding each call to whatever repository the provider
 * returns at that moment. The provider runs again on every call, so the wrapper can be built
 * before a repository exists. While the provider returns null, the lookups return null, and
 * updateHosts and configure do nothing.
 */
package br.com.calnolio.selvetix.phc.client

import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier
import br.com.calnolio.selvetix.phc.client.repository.PHCHostRepository

class PHCHostRepositoryWrapper(private val serviceProvider: () -> PHCHostRepository?): PHCHostRepository {

    override fun priorityHost(serviceName: String): ServiceHost? {
        return serviceProvider()?.priorityHost(serviceName)
    }

    override fun fallbackHost(serviceName: String): ServiceHost? {
        return serviceProvider()?.fallbackHost(serviceName)
    }

    override fun updateHosts(reason: RequestReasonEnum?) {
        serviceProvider()?.updateHosts(reason)
    }

    override fun configure(
        terminalIdentifier: TerminalIdentifier,
        environmentEnum: EnvironmentEnum
    ) {
        serviceProvider()?.configure(terminalIdentifier, environmentEnum)
    }

}
