/*
 * Holds a service name, a time-to-live and an ordered host list, and walks that list for failover.
 * getTopPriorityHost resets the cursor to the first host, and getNextPriorityHost moves it forward
 * by one. Both throw NoMoreHostsException once the list is exhausted.
 */
package br.com.calnolio.selvetix.phc.client.model

import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException

data class Service(
    val name: String,
    val timeToLive: Int,
    val hostList: List<ServiceHost>
) {

    /**
     * This cursor is declared outside the constructor, so equals, hashCode and copy ignore it, and
     * a copy starts again at 0.
     */
    private var selectedIndex = 0

    fun getTopPriorityHost(): ServiceHost {
        try {
            val firstItem = hostList.first()
            this.selectedIndex = 0
            return firstItem
        } catch (e: NoSuchElementException) {
            throw NoMoreHostsException()
        }
    }

    fun getNextPriorityHost(): ServiceHost {
        try {
            // The index is incremented before the lookup, so a failed call leaves it past the end
            // and later calls keep failing until getTopPriorityHost resets it. For example, with
            // one host, the top call returns index 0, and the next call moves to 1 and throws.
            val index = ++this.selectedIndex
            return hostList[index]
        } catch (e: IndexOutOfBoundsException) {
            throw NoMoreHostsException()
        }
    }
}
