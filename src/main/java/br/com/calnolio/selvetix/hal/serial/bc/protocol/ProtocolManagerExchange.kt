package br.com.calnolio.selvetix.hal.serial.bc.protocol

import kotlinx.coroutines.withTimeout

/*
 * Alias for `receive` method used when the timeout is needed for receiving bytes.
 * Return value is equal to the original method (receive).
 */
internal suspend fun ProtocolManager.exchangeReceive() = withTimeout(10000L) {
    // Throws a timeout cancellation if no message arrives within 10 seconds.
    receive()
}

/*
 * Receives messages ignoring the timeout, passing each notification to `notification`
 * until a message that is not a notification arrives, which is returned.
 */
internal suspend fun ProtocolManager.receiveNotifications(notification: (ProtocolMessage) -> Unit): ProtocolMessage {
    // Notifications are handed to the callback in arrival order; the first message whose command
    // is not NTM ends the loop and is returned.
    var msg = receiveIgnoringTimeout()
    while (msg.isNotification()) {
        notification(msg)
        msg = receiveIgnoringTimeout()
    }
    return msg
}
