/*
 * Encodes a set of events as one flag character per EventEnum constant, in declaration order, so
 * {CONTACT} gives "0010".
 */
package br.com.calnolio.payment.domain.event

data class EventDetectionConfig(
    private val events: Set<EventEnum>
) {

    fun serialize(): String {
        return EventEnum.values().map {
            if(events.contains(it)) TRUE else FALSE
        }.joinToString(separator = "")
    }

    companion object {
        const val TRUE = '1'
        const val FALSE = '0'
    }
}
