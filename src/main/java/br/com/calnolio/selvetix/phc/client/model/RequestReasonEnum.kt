/*
 * Gives each request reason a short code, and toString returns that code rather than the constant
 * name, so PERIODIC prints "PERI".
 */
package br.com.calnolio.selvetix.phc.client.model

enum class RequestReasonEnum(private val type: String) {

    INITIALIZATION("INIT"),
    PERIODIC("PERI"),
    CONNECTION_FAILURE("CFAIL"),
    COMMUNICATION_FAILURE("RFAIL"),
    RECONNECTION("RCON");

    override fun toString(): String {
        return this.type
    }
}
