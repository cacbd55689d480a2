/*
 * Plain constants for SIM card states, carrying no data or behavior.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

enum class SimCardStateEnum {
    ACTIVE,
    INVALID,
    NO_CONNECTION,
    NO_SIM
}
