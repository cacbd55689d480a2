/*
 * Builds the fixed sandbox routing table: thirteen services, each with a time-to-live of 90 and a
 * list holding exactly one host. The four authorizer services share one host, and the two v1
 * activation services each get their own. Several other services reuse hosts defined in
 * StagingHost, and the QR code service builds its host inline. Because every list has a single
 * entry, getNextPriorityHost on any of these services throws NoMoreHostsException straight away.
 */
package br.com.calnolio.selvetix.phc.client.hosts

import br.com.calnolio.selvetix.phc.client.model.Service
import br.com.calnolio.selvetix.phc.client.model.ServiceHost

object SandboxHost {

    /**
     * name and ip carry the same hostname and priority keeps its default of 1;
     * ServiceHost.toString renders this as "sandbox-auth-integration.payhost.example:443".
     */
    val sandboxAuth = ServiceHost(
        name = "sandbox-auth-integration.payhost.example",
        ip = "sandbox-auth-integration.payhost.example",
        port = 443
    )

    val integrationActivation =
        ServiceHost(
            name = "tms-itg.payhost.example",
            ip = "tms-itg.payhost.example", port = 443
        )

    /**
     * The ip field holds a hostname followed by a path, so toString gives
     * "poiactivation-stg.payhost.example/v1/DateTime:443". StagingHost.phcStaging has the same
     * strings but is a separate object.
     */
    val integrationDatetime =
        ServiceHost(
            name = "poiactivation-stg.payhost.example/v1/DateTime",
            ip = "poiactivation-stg.payhost.example/v1/DateTime", port = 443
        )

    /**
     * Each Service here is a single shared instance with its own mutable selectedIndex, so host
     * selection state is shared by every reader of this list. The entries taken from StagingHost
     * share those ServiceHost objects, whose fields are var, so changing one also changes the
     * staging table.
     */
    val host = listOf(
        Service(
            "authorizer",
            90,
            listOf(sandboxAuth)
        ),
        Service(
            "authorizer-capture",
            90,
            listOf(sandboxAuth)
        ),
        Service(
            "authorizer-cancellation",
            90,
            listOf(sandboxAuth)
        ),
        Service(
            "authorizer-probe",
            90,
            listOf(sandboxAuth)
        ),
        Service(
            "tms-poiactivation-v1-activation",
            90,
            listOf(
                integrationActivation
            )
        ),
        Service(
            "tms-poiactivation-v1-datetime", 90, listOf(
                integrationDatetime
            )
        ),
        Service(
            "tms-poiactivation-v2",
            90,
            listOf(StagingHost.activationV2Staging)
        ),
        Service(
            "tms-poireport-v3",
            90,
            listOf(StagingHost.poireportStaging)
        ),
        Service(
            "tms-poidownloadmanager-v3",
            90,
            listOf(StagingHost.pdmStaging)
        ),
        Service(
            "tms-poidownloadmanager-v3-fragment",
            90,
            listOf(StagingHost.pdmStaging)
        ),
        Service(
            "healthcheck-ping",
            90,
            listOf(StagingHost.healthCheckPingStaging)
        ),
        Service(
            "healthcheck-socket",
            90,
            listOf(StagingHost.phcStaging)
        ),
        Service(
            "authorizer-qrcode",
            90,
            listOf(
                ServiceHost(
                    name = "sandbox-qrcode.payhost.example",
                    ip = "sandbox-qrcode.payhost.example", port = 443
                )
            )
        )
    )
}
