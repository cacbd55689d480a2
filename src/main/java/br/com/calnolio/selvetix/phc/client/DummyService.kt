/*
 * Answers host lookups from the built-in DefaultHost tables, for the environment read from system
 * config. priorityHost returns a service's top-priority host and clears its fallback mark.
 * fallbackHost hands out the next-priority host once per service, until priorityHost is called
 * again for that service. updateHosts and configure only log.
 */
package br.com.calnolio.selvetix.phc.client

import android.content.Context
import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract
import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier
import br.com.calnolio.selvetix.phc.client.utils.toPHCEnvironment
import org.slf4j.LoggerFactory

class DummyService(private val system: SystemConfigApi) : PHCBinderContract {

    /**
     * Service names already given a fallback host since their last priorityHost call.
     */
    var fallbacked: MutableSet<String> = mutableSetOf()

    constructor(context: Context) : this(ApiProvider(context).systemConfigApi) {
        logger.info("using DummyService!")
    }

    companion object {
        private val logger = LoggerFactory.getLogger("DummyService")
    }

    /**
     * Re-read from system config on every access, so a changed environment applies to the next
     * lookup.
     */
    private val environment: EnvironmentEnum
        get() = system.getEnvironment().toPHCEnvironment()

    override fun updateHosts(reason: RequestReasonEnum?) {
        logger.trace("updateHosts(reason = {})", reason)
        logger.debug("call to updateHosts() does nothing in DummyService")
        logger.trace("updateHosts")
    }

    override fun fallbackHost(serviceName: String): ServiceHost? {
        logger.trace("fallbackHost(serviceName = {})", serviceName)
        // A repeated request returns null: fallbackHost("x") gives the next host, a second call
        // gives null, and this lasts until priorityHost("x") clears the mark.
        val result = if (fallbacked.contains(serviceName)) {
            null
        } else {
            // The name is marked even when the service is absent from the table and the result is
            // null.
            fallbacked.add(serviceName)
            DefaultHost.byEnvironment(environment)[serviceName]?.getNextPriorityHost()
        }
        logger.trace("fallbackHost = {}", result)
        return result
    }

    override fun configure(terminalIdentifier: TerminalIdentifier, environmentEnum: EnvironmentEnum) {
        logger.trace("configure(terminalIdentifier = {}, environment = {})", terminalIdentifier, environmentEnum)
        //do nothing
        logger.trace("configure")
    }

    override fun priorityHost(serviceName: String): ServiceHost? {
        logger.trace("priorityHost(serviceName = {})", serviceName)
        logger.debug("environment is {}", environment.description)
        val result = DefaultHost.byEnvironment(environment)[serviceName]?.getTopPriorityHost()
        // Removing the mark lets the next fallbackHost call for this service return a host again.
        fallbacked.remove(serviceName)
        logger.trace("priorityHost = {}", result)
        return result
    }
}
