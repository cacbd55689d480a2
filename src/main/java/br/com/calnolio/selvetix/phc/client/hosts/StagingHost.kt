/*
 * Defines the staging hosts as named ServiceHost values and maps thirteen service names to one
 * host each, all with a time-to-live of 90. authStaging serves four services, phcStaging three and
 * pdmStaging two. SandboxHost reads several of these values, so accessing SandboxHost.host also
 * loads this object.
 */
package br.com.calnolio.selvetix.phc.client.hosts

import br.com.calnolio.selvetix.phc.client.model.Service
import br.com.calnolio.selvetix.phc.client.model.ServiceHost

object StagingHost {

    val authStaging = ServiceHost(
        name = "poistaging.payhost.example",
        ip = "poistaging.payhost.example",
        port = 443
    )

    val activationV1Staging =
        ServiceHost(
            name = "tms-stg.payhost.example",
            ip = "tms-stg.payhost.example",
            port = 443
        )

    val activationV2Staging =
        ServiceHost(
            name = "poiactivation-stg.payhost.example",
            ip = "poiactivation-stg.payhost.example",
            port = 443
        )

    val poireportStaging =
        ServiceHost(
            name = "poireport-stg.payhost.example",
            ip = "poireport-stg.payhost.example",
            port = 443
        )

    val pdmStaging =
        ServiceHost(
            name = "poidownloadmanager-stg.payhost.example",
            ip = "poidownloadmanager-stg.payhost.example",
            port = 443
        )

    /**
     * This value is reused for tms-poihostcommunication, the v1 datetime service and
     * healthcheck-socket. Its ip contains a path, so toString yields
     * "poiactivation-stg.payhost.example/v1/DateTime:443".
     */
    val phcStaging =
        ServiceHost(
            name = "poiactivation-stg.payhost.example/v1/DateTime",
            ip = "poiactivation-stg.payhost.example/v1/DateTime",
            port = 443
        )

    val healthCheckPingStaging =
        ServiceHost(
            name = "google.com.br",
            ip = "8.8.8.8",
            port = 0
        )

    /**
     * Unlike the sandbox table, this one has tms-poihostcommunication and no authorizer-qrcode.
     */
    val host = listOf(
        Service("authorizer", 90, listOf(authStaging)),
        Service("authorizer-capture", 90, listOf(authStaging)),
        Service("authorizer-cancellation", 90, listOf(authStaging)),
        Service("authorizer-probe", 90, listOf(authStaging)),
        Service("tms-poihostcommunication", 90, listOf(phcStaging)),
        Service("tms-poiactivation-v1-activation", 90, listOf(activationV1Staging)),
        Service("tms-poiactivation-v2", 90, listOf(activationV2Staging)),
        Service("tms-poiactivation-v1-datetime", 90, listOf(phcStaging)),
        Service("tms-poireport-v3", 90, listOf(poireportStaging)),
        Service("tms-poidownloadmanager-v3", 90, listOf(pdmStaging)),
        Service("tms-poidownloadmanager-v3-fragment", 90, listOf(pdmStaging)),
        Service("healthcheck-ping", 90, listOf(healthCheckPingStaging)),
        Service("healthcheck-socket", 90, listOf(phcStaging))
    )
}
