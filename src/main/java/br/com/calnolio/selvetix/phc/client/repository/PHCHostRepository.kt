package br.com.calnolio.selvetix.phc.client.repository

import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier

/**
 * Provider of [ServiceHost]
 *
 */
interface PHCHostRepository {
    /**
     * Must be called before the other methods, which depend on the terminal and environment given
     * here.
     */
    fun configure(terminalIdentifier: TerminalIdentifier, environmentEnum: EnvironmentEnum)
    /**
     * Provides the priority host for the given service.
     *
     * @see updateHosts
     */
    fun priorityHost(serviceName: String): ServiceHost?
    /**
     * Requests an update of the hosts, optionally reporting the reason.
     */
    fun updateHosts(reason: RequestReasonEnum? = null)
    /**
     * Provides the next fallback host for the given service.
     */
    fun fallbackHost(serviceName: String): ServiceHost?
}
