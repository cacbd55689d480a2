/*
 * Menu-display event holding an event id, a parameter and an array of items, each pairing a label
 * with an aid.
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose

data class ShowMenu(
        @Expose val eventId: Int,
        @Expose val eventParam: String,
        @Expose val items: Array<MenuItem>
) {
    data class MenuItem(
            @Expose val label: String,
            @Expose val aid: String
    )
}
