/*
 * Lists detectable events, each with a one-character id and a length, and maps constants to and
 * from strings keyed by that id.
 */
package br.com.calnolio.payment.domain.event

// TO DO Review bytes
enum class EventEnum(val id: Char, val length: Int) {
    KEY_PRESS('0', 3),
    MAGSTRIPE('1', 225),
    CONTACT('2', 2),
    CONTACTLESS('3', 2)
    ;

    /**
     * CONTACT and CONTACTLESS serialize as their id followed by '1', so CONTACTLESS gives "31".
     */
    fun serialize(): String {
        return when (this) {
            KEY_PRESS -> TODO()
            MAGSTRIPE -> TODO()
            CONTACT -> "${id}1"
            CONTACTLESS -> "${id}1"
        }
    }

    companion object {
        /**
         * Compares only the first character of output with each id in declaration order; an
         * unmatched or empty string throws NoSuchElementException.
         */
        @Throws(NoSuchElementException::class)
        fun deserialize(output: String): EventEnum {
            EventEnum.values().forEach {
                if(it.id == output.first()) {
                    return it
                }
            }
            throw NoSuchElementException()
        }
    }
}
