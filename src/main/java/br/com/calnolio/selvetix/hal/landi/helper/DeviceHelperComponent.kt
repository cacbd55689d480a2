/*
 * Gives implementers a context and default access to the shared DeviceHelperProvider singleton.
 */
package br.com.calnolio.selvetix.hal.landi.helper

import android.content.Context

interface DeviceHelperComponent {
    val context: Context

    val deviceHelperProvider: DeviceHelperProvider
        get() { return DeviceHelperProvider }
}
