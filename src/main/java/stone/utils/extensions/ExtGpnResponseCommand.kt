/*
 * Decrypts a GpnResponseCommand's PIN block and key serial number, and null fields stay null.
 */
package stone.utils.extensions

import stone.providers.commands.gpn.GpnResponseCommand

val GpnResponseCommand.decryptedPinBlk: String?
    get() = pinBlk?.decrypt()

val GpnResponseCommand.decryptedKeySerialNumber: String?
    get() = keySerialNumber?.decrypt()
