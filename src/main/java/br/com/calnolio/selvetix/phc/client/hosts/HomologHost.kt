/*
 * Fixed table mapping service names to hosts for homologation. It declares its own hosts for
 * authorization, activation v2, reporting, download management and host communication. It borrows
 * the v1 activation and datetime hosts from SandboxHost and the ping host from StagingHost.
 * Several entries name the same val, so editing one host moves every service that uses it. Each
 * service lists exactly one host.
 */
package br.com.calnolio.selvetix.phc.client.hosts

import br.com.calnolio.selvetix.phc.client.model.Service
import br.com.calnolio.selvetix.phc.client.model.ServiceHost

/**
 * Unlike CertificationHost, healthcheck-socket here points at this object's own phcDev rather than
 * at StagingHost.
 */
internal object HomologHost {

    /**
     * Shared by the four authorizer services: the base one and its capture, cancellation and probe
     * variants.
     */
    val homologAuth = ServiceHost(
        "host02.example",
        1,
        443,
        name = "host02.example"
    )

    /**
     * Used only by tms-poiactivation-v2 in this table.
     */
    val activationV2Dev = ServiceHost(
        "host03.example",
        1,
        443,
        name = "host03.example"
    )


    /**
     * Used only by tms-poireport-v3 in this table.
     */
    val poireportDev = ServiceHost(
        "host04.example",
        1,
        443,
        name = "host04.example"
    )

    /**
     * Shared by tms-poidownloadmanager-v3 and its fragment variant, which therefore always point
     * at the same host.
     */
    val pdmDev = ServiceHost(
        "host05.example",
        1,
        443,
        name = "host05.example"
    )

    /**
     * phcDev is shared by tms-poihostcommunication and by healthcheck-socket, so changing it
     * moves both.
     */
    val phcDev = ServiceHost(
        "host06.example",
        1,
        443,
        name = "host06.example"
    )

    //Homologacao
    val host = listOf(
        Service(
            "authorizer",
            90,
            listOf(homologAuth)
        ),
        Service(
            "authorizer-capture",
            90,
            listOf(homologAuth)
        ),
        Service(
            "authorizer-cancellation",
            90,
            listOf(homologAuth)
        ),
        Service(
            "authorizer-probe",
            90,
            listOf(homologAuth)
        ),
        Service(
            "tms-poiactivation-v1-activation",
            90,
            listOf(SandboxHost.integrationActivation)
        ),
        Service(
            "tms-poiactivation-v1-datetime",
            90,
            listOf(SandboxHost.integrationDatetime)
        ),
        Service(
            "tms-poiactivation-v2",
            90,
            listOf(activationV2Dev)
        ),
        Service(
            "tms-poihostcommunication",
            90,
            listOf(phcDev)
        ),
        Service(
            "tms-poireport-v3",
            90,
            listOf(poireportDev)
        ),
        Service(
            "tms-poidownloadmanager-v3",
            90,
            listOf(pdmDev)
        ),
        Service(
            "tms-poidownloadmanager-v3-fragment",
            90,
            listOf(pdmDev)
        ),
        // HealthCheck
        Service(
            "healthcheck-ping",
            90,
            listOf(StagingHost.healthCheckPingStaging)
        ),
        Service(
            "healthcheck-socket",
            90,
            listOf(phcDev)
        )
    )
}
