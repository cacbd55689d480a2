/*
 * Chooses the host for one endpoint type. In PRODUCTION it asks the PHC service for the priority
 * or fallback host and turns the returned ServiceHost into a PriorityHost.IP, taking the domain
 * and path from the configured endpoint URL. In any other environment it returns that configured
 * URL unchanged. onFailure passes a failure kind on to the PHC service only in PRODUCTION. Every
 * method reads the environment on each call, so no result is cached here.
 */
package br.com.calnolio.sdk.android.transport.domain.repository

import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum
import br.com.calnolio.selvetix.phc.client.model.ServiceHost
import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum
import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository
import br.com.calnolio.sdk.android.environment.di.EnvironmentComponent
import br.com.calnolio.sdk.android.transport.domain.di.TransportComponent
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHost
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.repository.contract.PriorityHostRepository
import java.net.URL
import org.slf4j.LoggerFactory

/**
 * One instance serves a single endpointType; the defaults take shared singletons, and other
 * implementations can be passed in instead.
 */
internal class CommonPriorityHostRepository(
    private val endpointType: EndpointType,
    private val transportConfigRepository: TransportConfigRepository = TransportComponent.transportConfigRepository,
    private val environmentRepository: EnvironmentRepository = EnvironmentComponent.environmentRepository,
    private val phcHelper: PHCHelper = PHCHelper.instance
) : PriorityHostRepository {

    companion object {
        /**
         * Used only when the PHC fallback lookup throws something other than NoMoreHostsException.
         */
        private val logger = LoggerFactory.getLogger("CommonPriorityHostRepository")
    }

    override fun getPriorityHost(): PriorityHost {
        return when (environmentRepository.environment) {
            EnvironmentEnum.PRODUCTION -> getPriorityHostFromPhc()
            else -> getLocalPriorityHost()
        }
    }

    /**
     * Outside PRODUCTION, the fallback is the same configured URL that getPriorityHost returns.
     */
    override fun fallbackHost(): PriorityHost {
        return when (environmentRepository.environment) {
            EnvironmentEnum.PRODUCTION -> getFallbackPriorityHostFromPhc()
            else -> getLocalPriorityHost()
        }
    }

    /**
     * Outside PRODUCTION, failures are ignored. In PRODUCTION, CONNECTION maps to
     * CONNECTION_FAILURE and COMMUNICATION to COMMUNICATION_FAILURE before updateHosts is called.
     */
    override fun onFailure(priorityHostFailureTypeEnum: PriorityHostFailureTypeEnum) {
        if (environmentRepository.environment == EnvironmentEnum.PRODUCTION) {
            val requestReason = when (priorityHostFailureTypeEnum) {
                PriorityHostFailureTypeEnum.COMMUNICATION -> RequestReasonEnum.COMMUNICATION_FAILURE
                PriorityHostFailureTypeEnum.CONNECTION -> RequestReasonEnum.CONNECTION_FAILURE
            }

            phcHelper.service.updateHosts(requestReason)
        }
    }


    /**
     * Exceptions from priorityHost propagate, unlike the fallback path. A null ServiceHost becomes
     * the configured URL in makeServiceHost.
     */
    private fun getPriorityHostFromPhc(): PriorityHost {
        return makeServiceHost(
            phcHelper.service.priorityHost(
                getServiceName()
            )
        )
    }

    private fun getFallbackPriorityHostFromPhc(): PriorityHost {
        return try {
            makeServiceHost(phcHelper.service.fallbackHost(getServiceName()))
        } catch (e: NoMoreHostsException) {
            throw e
        } catch (throwable: Throwable) {
            logger.error("getFallbackPriorityHostFromPhc: $throwable happened in  phcHelper.service.fallbackHost")
            getLocalPriorityHost()
        }
    }

    /**
     * With a non-null ServiceHost, ip and port are copied from it and the protocol keeps its https
     * default. If the host's name is blank, domainName becomes the host part of the configured
     * URL; path is always that URL's path. A null ServiceHost gives the plain configured URL.
     */
    private fun makeServiceHost(serviceHost: ServiceHost?): PriorityHost {
        return serviceHost?.let {
            // Parsed with java.net.URL, so a configured value that is not a valid URL throws
            // MalformedURLException here.
            val endpointUrl = URL(transportConfigRepository.get(endpointType))

            PriorityHost.IP(
                domainName =
                    if (it.name.isBlank())
                        endpointUrl.host
                    else
                        it.name,
                ip = it.ip,
                port = it.port,
                path = endpointUrl.path
            )
        } ?: getLocalPriorityHost()
    }

    /**
     * Returns the raw configured string for this endpoint without parsing it.
     */
    private fun getLocalPriorityHost(): PriorityHost.URL {
        val endpointUrl = transportConfigRepository.get(endpointType)
        return PriorityHost.URL(endpointUrl)
    }

    /**
     * The when covers every EndpointType, so a new constant needs a branch here. Only PAYMENT,
     * CANCELLATION and CAPTURE change their service name with the configured gateway; the rest are
     * fixed.
     */
    private fun getServiceName(): String {
        return when (endpointType) {
            EndpointType.PAYMENT -> {
                if (SdkConfiguration.gateway == AcquirerGateway.STONE)
                    "authorizer"
                else
                    "authorizer_pagar_me"
            }
            EndpointType.ACTIVATION -> {
                "tms-poiactivation-v1-activation"
            }
            EndpointType.POI_REPORT -> {
                "tms-poireport-v2"
            }
            EndpointType.DATETIME -> {
                "tms-poiactivation-v1-datetime"
            }
            EndpointType.CANCELLATION -> {
                if (SdkConfiguration.gateway == AcquirerGateway.STONE)
                    "authorizer-cancellation"
                else
                    "cancellation_pagar_me"
            }
            EndpointType.CAPTURE -> {
                if (SdkConfiguration.gateway == AcquirerGateway.STONE)
                    "authorizer-capture"
                else
                    "capture_pagar_me"
            }
            EndpointType.PROBE -> {
                "authorizer-probe"
            }
            EndpointType.PROXY -> {
                "tms-poiproxy"
            }
            EndpointType.INVOICE -> {
                "authorizer-qrcode"
            }
        }
    }
}
