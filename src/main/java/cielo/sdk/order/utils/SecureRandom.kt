/*
 * Produces random UUID strings from the standard library generator.
 */
package cielo.sdk.order.utils

import java.util.UUID

internal object SecureRandom {
    fun uuid() = UUID.randomUUID().toString()
}
