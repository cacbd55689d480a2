/*
 * Exposes wall-clock milliseconds through a singleton property.
 */
package br.com.calnolio.sdk.android.infrastructure.helpers

object SystemHelper {
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()
}
