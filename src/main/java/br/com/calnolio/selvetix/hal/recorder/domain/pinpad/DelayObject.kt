/*
 * Wraps a millisecond delay so that its JSON appears under a "delay" field.
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DelayObject(
        @Expose @SerializedName("delay") val data: Long
)
