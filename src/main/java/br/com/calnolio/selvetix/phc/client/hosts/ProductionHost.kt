/*
 * Fixed table mapping service names to hosts for production. It covers 25 services, including
 * every service name found in CertificationHost and HomologHost. Unlike those tables, most
 * services here list two or three hosts, and the second ServiceHost argument follows list
 * position: 1 for the first host, 2 for the second and 3 for the third. Each ServiceHost is
 * written out inline rather than shared through a val, so an address repeated across services must
 * be edited in every entry that carries it. This object is public, while the other two tables are
 * internal.
 */
package br.com.calnolio.selvetix.phc.client.hosts

import br.com.calnolio.selvetix.phc.client.model.Service
import br.com.calnolio.selvetix.phc.client.model.ServiceHost

/**
 * Every Service passes 90 as its second argument. The third ServiceHost argument is 443 in most
 * entries, 8902 in the two tms-poidownloadmanager-v2-tcp entries and 0 in healthcheck-ping. The
 * ping and tcp hosts carry an empty name. Within a list the name is usually the same for every
 * host, but healthcheck-socket uses two different names. The four authorizer services have
 * identical two-host lists. The download-manager and poireport entries list the same three
 * addresses in the same order. The last four services each list a single host, and the final three
 * share one address.
 */
object ProductionHost {

    //Produção
    val host = listOf(
        Service(
            "healthcheck-ping", 90, listOf(
                ServiceHost("203.0.113.1", 1, 0, name = ""),
                ServiceHost("203.0.113.2", 2, 0, name = "")
            )
        ),
        Service(
            "healthcheck-socket",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.2",
                    1,
                    443,
                    name = "host07.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host08.example"
                )
            )
        ),
        Service(
            "tms-poihostcommunication",
            90,
            listOf(
                ServiceHost("203.0.113.4", 1, 443, name = "host08.example"),
                ServiceHost("203.0.113.3", 2, 443, name = "host08.example"),
                ServiceHost("203.0.113.5", 3, 443, name = "host08.example")
            )
        ),
        Service(
            "tms-poidownloadmanager-v2",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host09.example"
                )
            )
        ),
        Service(
            "tms-poidownloadmanager-v2-fragment",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host09.example"
                )
            )
        ),
        Service(
            "tms-poidownloadmanager-v2-tcp",
            90,
            listOf(
                ServiceHost("203.0.113.5", 1, 8902, name = ""),
                ServiceHost("203.0.113.3", 2, 8902, name = ""),
                ServiceHost("203.0.113.4", 3, 8902, name = "")
            )
        ),
        Service(
            "tms-poidownloadmanager-v2-tcp-fragment",
            90,
            listOf(
                ServiceHost("203.0.113.5", 1, 8902, name = ""),
                ServiceHost("203.0.113.3", 2, 8902, name = ""),
                ServiceHost("203.0.113.4", 3, 8902, name = "")
            )
        ),
        Service(
            "tms-poidownloadmanager-v3",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host09.example"
                )
            )
        ),
        Service(
            "tms-poidownloadmanager-v3-fragment",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host09.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host09.example"
                )
            )
        ),
        Service(
            "tms-poiactivation-v1-datetime",
            90,
            listOf(
                ServiceHost("203.0.113.3", 1, 443, name = "host10.example"),
                ServiceHost("203.0.113.5", 2, 443, name = "host10.example")
            )
        ),
        Service(
            "tms-poiactivation-v1-activation",
            90,
            listOf(
                ServiceHost("203.0.113.3", 1, 443, name = "host11.example"),
                ServiceHost("203.0.113.5", 2, 443, name = "host11.example")
            )
        ),
        Service(
            "tms-poiactivation-v1-merchantdata",
            90,
            listOf(
                ServiceHost("203.0.113.3", 1, 443, name = "host11.example"),
                ServiceHost("203.0.113.5", 2, 443, name = "host11.example")
            )
        ),
        Service(
            "tms-poiactivation-v2",
            90,
            listOf(
                ServiceHost("203.0.113.3", 1, 443, name = "host10.example"),
                ServiceHost("203.0.113.5", 2, 443, name = "host10.example")
            )
        ),
        Service(
            "tms-poireport-v2",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host12.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host12.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host12.example"
                )
            )
        ),
        Service(
            "tms-poireport-v3",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host12.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host12.example"
                ),
                ServiceHost(
                    "203.0.113.4",
                    3,
                    443,
                    name = "host12.example"
                )
            )
        ),
        Service(
            "tms-poiprepayment",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host13.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host13.example"
                )
            )
        ),
        Service(
            "tms-poiproxy",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.5",
                    1,
                    443,
                    name = "host14.example"
                ),
                ServiceHost(
                    "203.0.113.3",
                    2,
                    443,
                    name = "host14.example"
                )
            )
        ),
        Service(
            "authorizer",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.1",
                    1,
                    443,
                    name = "host07.example"
                ),
                ServiceHost(
                    "203.0.113.2",
                    2,
                    443,
                    name = "host07.example"
                )
            )
        ),
        Service(
            "authorizer-capture",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.1",
                    1,
                    443,
                    name = "host07.example"
                ),
                ServiceHost(
                    "203.0.113.2",
                    2,
                    443,
                    name = "host07.example"
                )
            )
        ),
        Service(
            "authorizer-cancellation",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.1",
                    1,
                    443,
                    name = "host07.example"
                ),
                ServiceHost(
                    "203.0.113.2",
                    2,
                    443,
                    name = "host07.example"
                )
            )
        ),
        Service(
            "authorizer-probe",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.1",
                    1,
                    443,
                    name = "host07.example"
                ),
                ServiceHost(
                    "203.0.113.2",
                    2,
                    443,
                    name = "host07.example"
                )
            )
        ),
        Service(
            "authorizer-qrcode",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.6",
                    1,
                    443,
                    name = "host15.example"
                )
            )
        ),
        Service(
            "authorizer_pagar_me",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.7",
                    1,
                    443,
                    name = "host16.example"
                )
            )
        ),
        Service(
            "cancellation_pagar_me",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.7",
                    1,
                    443,
                    name = "host16.example"
                )
            )
        ),
        Service(
            "capture_pagar_me",
            90,
            listOf(
                ServiceHost(
                    "203.0.113.7",
                    1,
                    443,
                    name = "host16.example"
                )
            )
        )
    )
}
