/*
 * Adapts SerialPinpad.onMessage to a plain function value, so each protocol message passed in is
 * forwarded to that pinpad.
 */
package br.com.calnolio.selvetix.hal.serial.bc

import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolMessage

internal class SerialPinpadHandleCommandDeferredResultClosure1x1(private val pinpad: SerialPinpad):
    (ProtocolMessage) -> Unit {
    override fun invoke(notification: ProtocolMessage) {
        pinpad.onMessage(notification)
    }
}
