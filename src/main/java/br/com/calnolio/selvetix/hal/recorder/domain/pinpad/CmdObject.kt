/*
 * Wraps a command so that its JSON is keyed under "PinpadCommand".
 */
package br.com.calnolio.selvetix.hal.recorder.domain.pinpad

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CmdObject(
        @Expose @SerializedName("PinpadCommand") val data: Cmd
)
