/*
 * Fixed table mapping service names to hosts for certification, with one host per service. The
 * four authorizer services share certificationAuth. The activation, datetime and health-check
 * entries reuse hosts declared in SandboxHost and StagingHost, so edits there change this table
 * too.
 */
package br.com.calnolio.selvetix.phc.client.hosts

import br.com.calnolio.selvetix.phc.client.model.Service
import br.com.calnolio.selvetix.phc.client.model.ServiceHost

internal object CertificationHost {

    /**
     * One host object shared by all four authorizer entries below, so changing it moves them
     * together.
     */
    val certificationAuth = ServiceHost(
        "host01.example",
        1,
        443,
        name = "host01.example"
    )

    /**
     * Every entry passes 90 as its second argument and a one-element host list.
     */
    val host = listOf(
        Service(
            "authorizer",
            90,
            listOf(certificationAuth)
        ),
        Service(
            "authorizer-capture",
            90,
            listOf(certificationAuth)
        ),
        Service(
            "authorizer-cancellation",
            90,
            listOf(certificationAuth)
        ),
        Service(
            "authorizer-probe",
            90,
            listOf(certificationAuth)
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
        // HealthCheck
        Service(
            "healthcheck-ping",
            90,
            listOf(StagingHost.healthCheckPingStaging)
        ),
        Service(
            "healthcheck-socket",
            90,
            listOf(StagingHost.phcStaging)
        )
    )
}
