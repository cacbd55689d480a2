/*
 * Defines the service-name strings used for host lookups. Several deprecated constants share their
 * string with a replacement, so moving from the old name to the new one keeps the same key. For
 * example, ACTIVATION and ACTIVATION_V1 resolve to one key, and TERMINALSETTINGS and ACTIVATION_V2
 * resolve to another.
 */
package br.com.calnolio.selvetix.phc.client

object HostName {
    @Deprecated("Use ACTIVATION_V1 instead")
    const val ACTIVATION = "tms-poiactivation-v1-activation"
    const val ACTIVATION_V2 = "tms-poiactivation-v2"
    const val ACTIVATION_V1 = "tms-poiactivation-v1-activation"
    @Deprecated("Use DATETIME_V1 instead")
    const val DATETIME = "tms-poiactivation-v1-datetime"
    const val DATETIME_V1 = "tms-poiactivation-v1-datetime"
    const val AUTHORIZER = "authorizer"
    /**
     * INVOICE is still the source of QRCODE's value below, so it cannot be removed on its own.
     */
    @Deprecated("Use QRCODE instead")
    const val INVOICE = "authorizer-qrcode"
    const val CAPTURE = "authorizer-capture"
    const val PREPAYMENT = "tms-poiprepayment"
    const val CANCELLATION = "authorizer-cancellation"
    @Deprecated("Use ACTIVATION_V2 instead")
    const val TERMINALSETTINGS = "tms-poiactivation-v2"
    @Deprecated("Use PDM_V3 instead")
    const val UPDATE = "tms-poidownloadmanager-v3"
    @Deprecated("Use PDM_V3_FRAGMENT instead")
    const val UPDATE_FRAGMENT = "tms-poidownloadmanager-v3-fragment"
    const val PDM_V3 = "tms-poidownloadmanager-v3"
    const val PDM_V3_FRAGMENT = "tms-poidownloadmanager-v3-fragment"
    /**
     * The V2 download-manager names are distinct strings from V3, so moving to PDM_V3 changes the
     * key looked up.
     */
    @Deprecated("Implement with PDM_V3")
    const val PDM_V2 = "tms-poidownloadmanager-v2"
    @Deprecated("Implement with PDM_V3_FRAGMENT")
    const val PDM_V2_FRAGMENT = "tms-poidownloadmanager-v2-fragment"
    @Deprecated("Implement with PDM_V3")
    const val PDM_V2_TCP = "tms-poidownloadmanager-v2-tcp"
    @Deprecated("Implement with PDM_V3_FRAGMENT")
    const val PDM_V2_TCP_FRAGMENT = "tms-poidownloadmanager-v2-tcp-fragment"
    /**
     * POIREPORT equals POIREPORT_V2, which is itself deprecated in favour of POIREPORT_V3, a
     * different key.
     */
    @Deprecated("Use POIREPORT_V2 instead")
    const val POIREPORT = "tms-poireport-v2"
    @Deprecated("Implement with POIREPORT_V3")
    const val POIREPORT_V2 = "tms-poireport-v2"
    const val POIREPORT_V3 = "tms-poireport-v3"
    const val HEALTHCHECK_PING = "healthcheck-ping"
    const val HEALTHCHECK_SOCKET = "healthcheck-socket"
    const val POIPROXY = "tms-poiproxy"
    const val PHC = "tms-poihostcommunication"
    const val MERCHANTDATA_V1 = "tms-poiactivation-v1-merchantdata"

    // Pagar.me hosts
    const val AUTHORIZER_PAGAR_ME = "authorizer_pagar_me"
    const val CANCELLATION_PAGAR_ME = "cancellation_pagar_me"
    const val CAPTURE_PAGAR_ME = "capture_pagar_me"

    /**
     * QRCODE aliases the deprecated INVOICE, so both resolve to the same key.
     */
    const val QRCODE = INVOICE
    const val PROBE = "authorizer-probe"
}
