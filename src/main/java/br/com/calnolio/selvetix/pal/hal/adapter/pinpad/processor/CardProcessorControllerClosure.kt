/*
 * Produces a fresh Date holding the current time on every invocation.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import java.util.Date

internal object CardProcessorControllerClosure : () -> Date {
    override fun invoke(): Date = Date()
}
