/*
 * Wraps a menu event so that its JSON is keyed under "onShowMenu".
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ShowMenuObject(
        @Expose @SerializedName("onShowMenu") val data: ShowMenu
)
